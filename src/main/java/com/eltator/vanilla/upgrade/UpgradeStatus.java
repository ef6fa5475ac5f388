package com.eltator.vanilla.upgrade;

/**
 * What the home screen does with the upgrade check: RETURN skips it (the privacy policy has not
 * been accepted yet), UPGRADE_OR_GUIDE asks the server for the latest version.
 */
public enum UpgradeStatus {
    RETURN,
    UPGRADE_OR_GUIDE
}
