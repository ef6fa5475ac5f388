/*
 * Picks a chip level and an inference framework for this device from the reported chip name,
 * Build.HARDWARE and OpenCL support. Without OpenCL the result is always level 10 with Torch. With
 * OpenCL the name is checked against an exact list and then against a fixed chain of
 * case-insensitive regexes, and the level goes out with MACE or the method throws. toRouteEnum
 * then turns a level into an EngineRouteEnum, which HumanModelLoader uses to pick its model asset.
 */
package app.model.pool;

import android.os.Build;
import android.text.TextUtils;

import com.eltator.files.model.router.FrameworkType;

import app.device.chip.ChipLevelResult;
import app.device.chip.ChipLevelTag;
import app.util.AppVersionHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import versa.recognize.build.VersaSDKHelper;
import versa.recognize.route.EngineRouteEnum;

public class DeviceEngineSelector {

    private static final String UNKNOWN = "UNKNOWN";

    /**
     * Throws IllegalArgumentException for a real name it cannot rate, so callers need a fallback.
     * Worked examples: "Qualcomm Technologies, Inc SM8250" misses the list and the MSM, SDM and
     * SDA steps, then SM8250 ≥ 8150 gives 7. "MSM8996" gives 9 at the first pattern. An empty chip
     * name with empty hardware skips every step and returns 10 with MACE, not Torch.
     */
    public static ChipLevelResult selectEngineConfig() {

        ChipLevelTag tag = new ChipLevelTag();
        //获取cpu信息
        String chipName = AppVersionHelper.getChipName();
        String hardware = Build.HARDWARE;
        String product = Build.PRODUCT;
        boolean supportOpenCl = VersaSDKHelper.supportOpenCl();
        VersaSDKHelper.supportNpu();
        // Starts at 7 so that a kirin number above 980 keeps it; kirin990 yields 7.
        int kirinLevel = 7;
        // Stays 10 on the OpenCL path when there is no usable name. That covers both names empty,
        // or a name equal to unknownH or UNKNOWN ignoring case, because every matching step needs
        // -1.
        int level = 10;
        ChipLevelResult result;
        //使用 FRAMEWORK_TYPE_MACE 还是 FRAMEWORK_TYPE_TORCH
        if (!supportOpenCl) {
            result = new ChipLevelResult(10, FrameworkType.FRAMEWORK_TYPE_TORCH);
        } else {
            if (!TextUtils.isEmpty(chipName) || !TextUtils.isEmpty(hardware)) {
                // Build.HARDWARE is used only when the chip name is empty.
                if (TextUtils.isEmpty(chipName)) {
                    chipName = hardware;
                }
                // -1 means still undetermined. Each later step runs only while level is -1 and
                // writes -1 back when it does not match, so the first step that matches wins.
                if (!"unknownH".equalsIgnoreCase(chipName) && !UNKNOWN.equalsIgnoreCase(chipName)) {
                    level = -1;
                }
                // known chip names first, then the name patterns in turn until one gives a level
                if (level == -1) {
                    // Whole-name comparisons ignoring case; a name differing by even one character
                    // falls through to the patterns.
                    if ("Qualcomm Technologies, Inc SDM765G 5G".equalsIgnoreCase(chipName)) {
                        level = 8;
                    } else if ("Samsung Technologies, Inc Exynos E1080".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc KONA".equalsIgnoreCase(chipName)) {
                        level = 7;
                    } else if ("UNIVERSAL3475".equalsIgnoreCase(chipName) || "Unisoc ums512".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc. Lahaina MTP PD2049 overlay".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc TRINKET".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc SDMNOBELIUM".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc SDMMAGPIEP".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc SDMMAGPIE".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc LITO".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc LAGOON".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc BENGALP".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc BENGAL".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc ATOLL-AB".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc APQ8053".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc APQ8016".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc 626".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc 625".equalsIgnoreCase(chipName)
                            || "Qualcomm Technologies, Inc 450".equalsIgnoreCase(chipName)
                            || "Qualcomm APQ8084".equalsIgnoreCase(chipName) || "MI 2".equalsIgnoreCase(chipName)) {
                        level = 9;
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // MSM must come before SM: find() searches anywhere, so "MSM8998" also
                    // contains "SM8998", which the SM step would rate 7 instead of 8. Here 8998
                    // and up give 8, lower numbers 9.
                    Matcher matcher = Pattern.compile("(?i)MSM([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        // The group holds only digits, so parsing here and in the steps below
                        // fails only when the number overflows int, and that counts as no match.
                        try {
                            if (Integer.parseInt(matcher.group(1)) >= 8998) {
                                level = 8;
                            } else {
                                level = 9;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // Same family written with a space after MSM; any number gives 9.
                    Matcher matcher = Pattern.compile("(?i)MSM ([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            Integer.parseInt(matcher.group(1));
                            level = 9;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // For SDM, 835 and up give 7, while 710, 712 and 730 give 8 and every other
                    // number gives 9. For example, SDM845 gives 7, SDM710 gives 8 and SDM660 gives
                    // 9.
                    Matcher matcher = Pattern.compile("(?i)SDM([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            int number = Integer.parseInt(matcher.group(1));
                            if (number >= 835) {
                                level = 7;
                            } else if (number != 710 && number != 712 && number != 730) {
                                level = 9;
                            } else {
                                level = 8;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // The later SD step needs a digit right after SD, so names like SDA845 only
                    // match here; any number gives 9.
                    Matcher matcher = Pattern.compile("(?i)SDA([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            Integer.parseInt(matcher.group(1));
                            level = 9;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // For SM, 8150 and up give 7 and lower numbers give 9; SM8250 gives 7 and
                    // SM7150 gives 9.
                    Matcher matcher = Pattern.compile("(?i)SM([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            if (Integer.parseInt(matcher.group(1)) >= 8150) {
                                level = 7;
                            } else {
                                level = 9;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // Any SD followed by digits, such as SD855, gives 9 whatever the number.
                    Matcher matcher = Pattern.compile("(?i)SD([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            Integer.parseInt(matcher.group(1));
                            level = 9;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // Unlike the other steps, this one writes kirinLevel and then copies it into
                    // level. Numbers up to 980 give 9, except 820 and 980, which give 8; higher
                    // numbers keep the initial 7, and no match gives -1. So kirin990 gives 7,
                    // kirin980 gives 8 and kirin970 gives 9.
                    Matcher matcher = Pattern.compile("(?i)kirin([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            int number = Integer.parseInt(matcher.group(1));
                            if (number <= 980) {
                                kirinLevel = number != 820 && number != 980 ? 9 : 8;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            kirinLevel = -1;
                        }
                    } else {
                        kirinLevel = -1;
                    }
                    level = kirinLevel;
                }
                if (level == -1) {
                    // Reached only when the form without a space missed, as with "Kirin 990"; any
                    // number gives 9, so Kirin 990 rates 9 while kirin990 rates 7.
                    Matcher matcher = Pattern.compile("(?i)Kirin ([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            Integer.parseInt(matcher.group(1));
                            level = 9;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // Matches hi in any case followed by digits anywhere in the name; any number
                    // gives 9.
                    Matcher matcher = Pattern.compile("(?i)hi([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            Integer.parseInt(matcher.group(1));
                            level = 9;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // For Exynos, 8895 and up give 8 and lower numbers give 9; the spaced name
                    // Exynos E1080 was already rated by the exact list.
                    Matcher matcher = Pattern.compile("(?i)Exynos([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            if (Integer.parseInt(matcher.group(1)) >= 8895) {
                                level = 8;
                            } else {
                                level = 9;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
                if (level == -1) {
                    // For MT, 6889 and up give 8 and lower numbers give 9, so MT6885 gives 9. As
                    // the last step it sees only names that every earlier step missed.
                    Matcher matcher = Pattern.compile("(?i)MT([0-9]+)").matcher(chipName);
                    if (matcher.find()) {
                        try {
                            if (Integer.parseInt(matcher.group(1)) >= 6889) {
                                level = 8;
                            } else {
                                level = 9;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            level = -1;
                        }
                    } else {
                        level = -1;
                    }
                }
            }
            // Reached only when a real name missed the list and every pattern. HumanModelLoader
            // catches this and falls back to level 10 with Torch.
            if (level == -1) {
                throw new IllegalArgumentException("UNKNOW DEVICE");
            }
            // Every level reaching here is 7, 8, 9 or 10, each of which toRouteEnum accepts.
            result = new ChipLevelResult(level, FrameworkType.FRAMEWORK_TYPE_MACE);
        }
        return result;

    }

    // maps a chip level to the engine route of the portrait segmentation model
    public static EngineRouteEnum toRouteEnum(ChipLevelResult result) {
        // The levels from selectEngineConfig map 7 to A, 8 to B, 9 to C and 10 to D; the head
        // model's level 6 maps to A. Values outside the listed cases, including -1, throw.
        switch (result.level) {
            case 0:
            case 11:
                return EngineRouteEnum.E;
            case 1:
            case 10:
                return EngineRouteEnum.D;
            case 2:
            case 9:
            case 15:
            case 21:
                return EngineRouteEnum.C;
            case 3:
            case 8:
            case 14:
            case 20:
                return EngineRouteEnum.B;
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
            case 13:
            case 18:
            case 19:
                return EngineRouteEnum.A;
            default:
                throw new IllegalArgumentException("Type not found,Please confirm that Model Info belongs to portrait segmentation");
        }
    }
}
