/*
 * Holds int codes in two independent numbering spaces: effect kinds (0 through 56, with gaps at 19
 * and at 24 to 40) and detection triggers for face and hand gestures (0 through 16, then 30
 * through 39). They are plain int constants, not an enum, so nothing stops an out-of-range value
 * or a value from the wrong group from being passed where an int is expected.
 */
package com.zendarel.arcorelibrary.core;

public class ARCoreEffectType {
	/**
	 * Effect kind codes; None is 0, which is also the value of Trigger_BlinkEye, so a value alone
	 * does not tell which group it belongs to.
	 */
	public static final int None = 0;
	public static final int Filter = 1;
	public static final int Stylize_Filter = 2;
	public static final int Particle = 3;
	public static final int Sticker2D = 4;
	public static final int Beauty = 5;
	public static final int Makeup = 6;
	public static final int Brow = 7;
	public static final int Cheek = 8;
	public static final int Eye_Shadow = 9;
	public static final int Eye_Slash = 10;
	public static final int Furrows = 11;
	public static final int Eye_Liner = 12;
	public static final int Liti = 13;
	public static final int Text = 14;
	public static final int Effect_3DA = 15;
	public static final int MultiGrid = 16;
	public static final int Eye_Pupil = 17;
	public static final int Lip = 18;
	public static final int Eye_Lighten = 20;
	public static final int Teeth_Whiten = 21;
	public static final int Remove_Pouch = 22;
	public static final int Remove_Nasolabial_Folds = 23;

	/**
	 * Face reshape codes, declared out of numeric order but covering 41 through 56 with no gaps.
	 */
	public static final int MoveEye = 44;
	public static final int ZoomEye = 41;
	public static final int RotateEye = 43;
	public static final int FarEye = 42;
	public static final int CornerEye = 45;
	public static final int MoveNose = 47;
	public static final int ZoomNose = 46;
	public static final int MoveChin = 50;
	public static final int MoveMouth = 49;
	public static final int ZoomMouth = 48;
	public static final int MoveForehead = 51;
	public static final int ZoomCheekBone = 52;
	public static final int ZoomJawBone = 53;
	public static final int ThinFace = 54;
	public static final int SmallFace = 55;
	public static final int NarrowFace = 56;

	/**
	 * Trigger codes restart at 0; the face triggers run from 0 to 16.
	 */
	public static final int Trigger_BlinkEye = 0;
	public static final int Trigger_OpenEye = 1;
	public static final int Trigger_OpenLeftEye = 2;
	public static final int Trigger_OpenRightEye = 3;
	public static final int Trigger_CloseEye = 4;
	public static final int Trigger_OpenMouth = 5;
	public static final int Trigger_OpenBigMouth = 6;
	public static final int Trigger_CloseMouth = 7;
	public static final int Trigger_PoutMouth = 8;
	public static final int Trigger_UpwardMouth = 9;
	public static final int Trigger_CurlLeftMouth = 10;
	public static final int Trigger_CurlRightMouth = 11;
	public static final int Trigger_MoveEyebrow = 12;
	public static final int Trigger_MoveLeftEyebrow = 13;
	public static final int Trigger_MoveRightEyebrow = 14;
	public static final int Trigger_Nod = 15;
	public static final int Trigger_ShakeHead = 16;
	/**
	 * Hand triggers start at 30, leaving 17 to 29 unused.
	 */
	public static final int Trigger_Hand_Ok = 30;
	public static final int Trigger_Hand_Scissor = 31;
	public static final int Trigger_Hand_Good = 32;
	public static final int Trigger_Hand_Palm = 33;
	public static final int Trigger_Hand_Pistol = 34;
	public static final int Trigger_Hand_Love = 35;
	public static final int Trigger_Hand_Holdup = 36;
	public static final int Trigger_Hand_Congratulate = 37;
	public static final int Trigger_Hand_Finger_Heart = 38;
	public static final int Trigger_Hand_Finger_Index = 39;
}
