/*
 * Currencies with a code, a display symbol and a formatter that puts the symbol before the number.
 */
package com.lannovo.poker.game;

import java.text.DecimalFormat;

public enum Currency
{

	USD ("USD", "$"),
	XAU ("XAU", "G"),
	XAG ("XAG", "S");

	public String parameterName;
	public String symbol;
	public DecimalFormat decimalFormat;

	Currency(String pn, String s)
	{
		parameterName = pn;
		symbol = s;
		// The symbol is a literal prefix with grouping and at most one decimal, so USD 1234.56
		// formats as "$1,234.6".
		decimalFormat = new DecimalFormat(String.format("%s###,###.#", symbol));
	}

	public String getParameterName() { return parameterName; }

	/**
	 * Matches the code case-insensitively and returns null for null or unknown text.
	 */
	public static Currency fromString(String text)
	{
		if (text != null)
		{
			for (Currency c : Currency.values())
			{
				if (text.equalsIgnoreCase(c.parameterName))
				{
					return c;
				}
			}
		}
		return null;
	}
}
