/*
 * Declares an empty model class with no fields or methods.
 */
package com.lannovo.poker.model;

public class TableModel {
}
