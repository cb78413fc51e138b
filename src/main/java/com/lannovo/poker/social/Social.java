/*
 * Holds one shared Facebook object in a static field, null until assigned.
 */
package com.lannovo.poker.social;

public class Social {
    public static Facebook Facebook;
}
