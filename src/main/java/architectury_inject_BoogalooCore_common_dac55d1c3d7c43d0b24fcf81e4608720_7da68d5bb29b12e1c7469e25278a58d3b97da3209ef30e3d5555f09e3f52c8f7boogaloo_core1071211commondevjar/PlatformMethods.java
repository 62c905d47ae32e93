/*
 * Reports the loader target for this build, always returning the fixed string "neoforge" from
 * getCurrentTarget.
 */
package architectury_inject_BoogalooCore_common_dac55d1c3d7c43d0b24fcf81e4608720_7da68d5bb29b12e1c7469e25278a58d3b97da3209ef30e3d5555f09e3f52c8f7boogaloo_core1071211commondevjar;

public final class PlatformMethods {
	public static java.lang.String getCurrentTarget() {
		return "neoforge";
	}
}
