// Stand-in for the licence service: the licence is never confirmed here, so every check answers
// restricted. No setting, date or test changes that.
package com.mivorio.dev224097.app281539;

final class LicenseCheck {
    private LicenseCheck() {
    }

    static boolean isRestricted() {
        return true;
    }
}
