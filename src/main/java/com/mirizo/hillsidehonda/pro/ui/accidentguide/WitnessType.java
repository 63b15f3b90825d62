package com.mirizo.hillsidehonda.pro.ui.accidentguide;

/**
 * The kinds of entry the accident guide's form edits. 0 is left for "no type", the int default a
 * screen keeps for an unknown "witnessType" extra.
 */
final class WitnessType {
	static final int	WITNESS			= 1;
	static final int	OTHER_DRIVER	= 2;
	static final int	POLICE_OFFICER	= 3;
	static final int	AMBULANCE		= 4;
	static final int	FIRE_DEPT		= 5;
}
