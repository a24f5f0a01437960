/*
 * Holds one decision state, initially invalid, meant to take one of the abort, once or always
 * codes.
 */
package com.obvilix.facebook;

class MTMDecision
{
	public static final int DECISION_INVALID	= 0;

	public static final int DECISION_ABORT		= 1;

	public static final int DECISION_ONCE		= 2;

	public static final int DECISION_ALWAYS		= 3;

	int state									= DECISION_INVALID;
}
