package com.gardevik.ultimateTorchApp;

/**
 * Permission name constants. FLASHLIGHT is part of MainActivity.PERMISSIONS_REQUIRED.
 */
public final class Manifest {
	
public static final class permission {
		//flashlight perm
		public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
		//gcm perm
		public static final String C2D_MESSAGE = "com.gardevik.ultimateTorchApp.permission.C2D_MESSAGE";
	}
}
