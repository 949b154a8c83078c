package com.jalrinor.crystal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Must stay this package name plus .permission.C2D_MESSAGE for GCM delivery.
		 */
		public static final String C2D_MESSAGE = "com.jalrinor.crystal.permission.C2D_MESSAGE";
	}
}
