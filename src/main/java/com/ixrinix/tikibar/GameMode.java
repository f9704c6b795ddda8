/*
 * Lists the three game modes that GameSettings keeps as the current mode.
 */
package com.ixrinix.tikibar;

public enum GameMode
{
	CareerMode,
	SodaWar,
	BeerBonanza;
}
