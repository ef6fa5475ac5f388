/*
 * Maps a device's hardware or board string to a level number and a framework type. TNN support
 * returns level 18 with TNN at once; otherwise a failed CL context throws. The string is tried
 * against two exact names and then a fixed chain of case-insensitive vendor patterns, each only
 * while level is still -1, and the first number found picks 18, 19 or 21. Only 18 or 19 is
 * returned, always with MACE; every other result throws.
 */
package app.device.chip;

import android.text.TextUtils;

import com.eltator.files.model.router.FrameworkType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChipLevelJudge {

    /**
     * hardware is reassigned from board when empty; TextUtils.isEmpty treats both null and "" as
     * empty.
     */
    public ChipLevelResult judgeLevel( String hardware,  String board,
                                       boolean clContextSuccess, boolean supportTNN) {
        // Checked before clContextSuccess, so a TNN device returns even when CL context creation
        // failed.
        if (supportTNN) {
            return new ChipLevelResult(18, FrameworkType.FRAMEWORK_TYPE_TNN);
        }

        if (!clContextSuccess) {
            throw new RuntimeException("not support cl");
        }
        int level = -1;
        // When both strings are empty this block is skipped, level stays -1, and the final check
        // throws.
        if (!TextUtils.isEmpty(hardware) || !TextUtils.isEmpty(board)) {
            if (TextUtils.isEmpty(hardware)) {
                hardware = board;
            }

            // hardware is non-empty here, so the String switch cannot meet null; matching is exact
            // and case-sensitive.
            switch (hardware) {
                case "Samsung Technologies, Inc Exynos E1080":
                    level = 19;
                    break;
                case "Qualcomm Technologies, Inc KONA":
                    level = 18;
                    break;
                default:
                    level = -1;
            }

            //Qualcomm
            if (level == -1) {
                // find() matches anywhere in the string, and MSM is tried before SM because
                // "MSM8998" also contains "SM8998". A digit run too large for int makes parseInt
                // throw, which leaves -1 so the next pattern is tried.
                Matcher matcher = Pattern.compile("(?i)MSM([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        // MSM8998 gives 19; MSM8996 gives 21.
                        if (Integer.parseInt(matcher.group(1)) >= 8998) {
                            level = 19;
                        } else {
                            level = 21;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //Qualcomm
            if (level == -1) {
                Matcher matcher = Pattern.compile("(?i)SDM([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        int model = Integer.parseInt(matcher.group(1));
                        if (model >= 845) {
                            level = 18;
                        } else {
                            // SDM845 gives 18 through the check above; SDM710 gives 19 from this
                            // list; SDM636 gives 21.
                            switch (model) {
                                case 670:
                                case 710:
                                case 765:
                                case 665:
                                case 660:
                                case 712:
                                case 730:
                                    level = 19;
                                    break;
                                default:
                                    level = 21;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //Qualcomm
            if (level == -1) {
                Matcher matcher = Pattern.compile("(?i)SM([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        // SM8250 gives 18, SM7250 gives 19 (at least 6115), and SM4350 gives 21.
                        level = Integer.parseInt(matcher.group(1)) >= 8150 ? 18 : (Integer.parseInt(matcher.group(1)) >= 6115 ? 19 : 21);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //Kirin
            if (level == -1) {
                // kirin990 gives 19 through the range check; kirin980 gives 19 from the list;
                // kirin659 gives 21.
                Matcher matcher = Pattern.compile("(?i)kirin([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        int model = Integer.parseInt(matcher.group(1));
                        if (model >= 990) {
                            level = 19;
                        } else {
                            switch (model) {
                                case 820:
                                case 810:
                                case 985:
                                case 980:
                                case 970:
                                case 710:
                                    level = 19;
                                    break;
                                default:
                                    level = 21;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //HiSilicon
            if (level == -1) {
                Matcher matcher = Pattern.compile("(?i)hi([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        // The test is strictly greater than, so Hi6250 gives 21 and Hi6260 gives
                        // 19.
                        level = Integer.parseInt(matcher.group(1)) > 6250 ? 19 : 21;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //SAMSung
            if (level == -1) {
                // The digits must follow "Exynos" directly, so "Exynos E1080" is resolved only by
                // the exact switch case above.
                Matcher matcher = Pattern.compile("(?i)Exynos([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        level = Integer.parseInt(matcher.group(1)) >= 8895 ? 19 : 21;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }
            //MediaTek
            if (level == -1) {
                // MT6765 is the only model below 6889 that gets 19; MT6889 gives 19 and MT6771
                // gives 21.
                Matcher matcher = Pattern.compile("(?i)MT([0-9]+)").matcher(hardware);
                if (matcher.find()) {
                    try {
                        int model = Integer.parseInt(matcher.group(1));
                        if (model >= 6889) {
                            level = 19;
                        } else {
                            switch (model) {
                                case 6765:
                                    level = 19;
                                    break;
                                default:
                                    level = 21;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        level = -1;
                    }
                } else {
                    level = -1;
                }
            }

            // A non-empty string that matches no pattern defaults to 21, which the check below
            // rejects.
            if (level == -1) {
                level = 21;
            }
        }

        // only levels 18 and 19 are accepted
        if (level == -1
                || level == 21) {
            // Reached with -1 only when both hardware and board were empty, or with 21 for any
            // unmatched or low-end chip.
            throw new RuntimeException("can't judge this model level");
        }

        // Only levels 18 and 19 get here.
        return new ChipLevelResult(level, FrameworkType.FRAMEWORK_TYPE_MACE);
    }
}
