// Stand-in for the ad network's configuration: the placements the screens ask for.
package com.mivorio.dev224097.app281539;

final class AdConfig {
    private AdConfig() {
    }

    enum Placement {
        CONTENT
    }
}
