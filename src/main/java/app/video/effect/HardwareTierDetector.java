/*
 * Maps the device's hardware string to a performance tier of 1, 2 or 3 for video effects.
 * getPerformanceTier takes the name from AppVersionHelper and falls back to Build.HARDWARE when
 * that name is empty. It then checks a few exact names, followed by a chain of case-insensitive
 * prefix-plus-digits patterns, and the first rule that classifies the string wins. A string that
 * no rule recognises ends at tier 1.
 */
package app.video.effect;

import android.os.Build;
import android.text.TextUtils;

import app.util.AppVersionHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareTierDetector {
    public int getPerformanceTier() {
        int tier = 1; // 1 - bad, 2 - mid, 3 - good
        String hardware = AppVersionHelper.getHardwareName();
        String buildHardware = Build.HARDWARE;
        // With both names empty there is nothing to match, so the lowest tier is returned at once.
        if (TextUtils.isEmpty(hardware) && TextUtils.isEmpty(buildHardware)) {
            return tier;
        }
        // Build.HARDWARE is used only when the helper's name is empty; a non-empty helper name is
        // matched alone, even if no rule fits it.
        if (TextUtils.isEmpty(hardware)) {
            hardware = buildHardware;
        }
        // ret stays -1 until some block classifies the string, and each later block runs only
        // while it is still -1, so block order decides which rule applies.
        int ret = -1;
        // These are whole-string, case-insensitive comparisons, and all three names give tier 3
        // whatever digits they contain.
        if ("Qualcomm Technologies, Inc SDM765G 5G".equalsIgnoreCase(hardware) ||
                "Samsung Technologies, Inc Exynos E1080".equalsIgnoreCase(hardware) ||
                "Qualcomm Technologies, Inc KONA".equalsIgnoreCase(hardware)) {
            ret = 3;
        }

        if (ret == -1) {
            // find() searches anywhere in the string and takes the digits after the first hit;
            // e.g. MSM8996 gives 8996, which is below 8998 but at least 8992, so tier 2.
            Pattern msmPattern = Pattern.compile("(?i)MSM([0-9]+)");
            Matcher matcher = msmPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    if (model >= 8998) {
                        ret = 3;
                    } else if (model >= 8992) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    // A digit run too long for an int makes parseInt throw; the trace is printed
                    // and ret stays -1, so the later patterns still get a try.
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            Pattern sdmPattern = Pattern.compile("(?i)SDM([0-9]+)");
            Matcher matcher = sdmPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    // e.g. 845 gives tier 3 because it is at least 835, 710 gives tier 3 only
                    // through its exact listing, and 450 gives tier 1.
                    if (model >= 835 || model == 710 || model == 712 || model == 730) {
                        ret = 3;
                    } else if (model == 630 || model == 636 || model == 660 || model == 670 || model == 665) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            // This block must stay after the MSM one, because this pattern also matches the SM
            // inside an MSM name; e.g. SM8250 gives 3 and SM7125 gives 2.
            Pattern smPattern = Pattern.compile("(?i)SM([0-9]+)");
            Matcher matcher = smPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    if (model >= 8150) {
                        ret = 3;
                    } else if (model >= 6115) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            Pattern kirinPattern = Pattern.compile("(?i)kirin([0-9]+)");
            Matcher matcher = kirinPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    // Numbers above 980, plus exactly 820 and 980, give tier 3; 810 and 970 give
                    // tier 2; anything else, e.g. 960, gives tier 1.
                    if (model > 980 || model == 820 || model == 980) {
                        ret = 3;
                    } else if (model == 810 || model == 970) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            Pattern hisiPattern = Pattern.compile("(?i)hi([0-9]+)");
            Matcher matcher = hisiPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    // This pattern never yields tier 3: numbers above 6250 give tier 2 and the
                    // rest give tier 1.
                    if (model > 6250) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            Pattern exynosPattern = Pattern.compile("(?i)Exynos([0-9]+)");
            Matcher matcher = exynosPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    // e.g. 8895 and above give 3, 7420 to 8894 give 2, and anything lower gives 1.
                    if (model >= 8895) {
                        ret = 3;
                    } else if (model >= 7420) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        if (ret == -1) {
            Pattern mtkPattern = Pattern.compile("(?i)MT([0-9]+)");
            Matcher matcher = mtkPattern.matcher(hardware);
            if (matcher.find()) {
                try {
                    int model = Integer.parseInt(matcher.group(1));
                    // Only exactly 6889 reaches tier 3; a higher number such as 6893 falls to the
                    // 6785 check and gets tier 2.
                    if (model == 6889) {
                        ret = 3;
                    } else if (model >= 6785) {
                        ret = 2;
                    } else {
                        ret = 1;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // ret is still -1 only when no rule matched or every matching parse failed, and then the
        // default tier 1 is kept.
        if (ret != -1) {
            tier = ret;
        }
        return tier;
    }
}
