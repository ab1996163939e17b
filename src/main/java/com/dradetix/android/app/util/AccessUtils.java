/*
 * Answers permission questions for the current app edition and validates plate and phone number
 * input. Stored user, company and permission data come from SharedPrefsHelper. hasPermission and
 * checkPermission look a menu name up in a per-edition map that getModuleMenuMap builds lazily,
 * then test the mapped code against the permission list. The edition is AppConstants.version, a
 * CompanyType value, which also drives getCurrentModuleType, while toOperationType maps module
 * strings back to CompanyType values. The menu maps are static and shared by every caller.
 */
package com.dradetix.android.app.util;

import android.text.TextUtils;

import com.dradetix.android.app.AppConstants;
import com.dradetix.android.entity.CompanyInfoEntity;
import com.dradetix.android.entity.UserInfoEntity;
import com.dradetix.android.entity.type.CompanyType;
import com.dradetix.baseproject.util.SharedPrefsHelper;
import com.dradetix.baseproject.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用权限工具类
 */
public class AccessUtils {
    /**
     * Eight digits whose first digit is 5, 6, 8 or 9; for example "91234567" matches and
     * "71234567" does not.
     */
    private final static Pattern hongKongPhonePattern
            = Pattern.compile("^(5|6|8|9)\\d{7}$");

    /**
     * Eleven digits: a three-digit prefix from the listed ranges followed by eight digits, so
     * "13812345678" matches through 13[0-9], while "14212345678" fails because 142 is outside
     * 14[014-9].
     */
    private final static Pattern mobilePattern
            = Pattern.compile("^((13[0-9])|(14[014-9])|(15[0-35-9])|" +
            "(16[2567])|(17[0-8])|(18[0-9])|(19[0-35-9]))\\d{8}$");

    private final static Pattern numberPattern
            = Pattern.compile("[0-9]+");


    /**
     * One cached menu map per edition, filled on first use by getModuleMenuMap and reused
     * afterwards; each maps a menu name to its permission code.
     */
    private static Map<String, String> produceMenuCodes;

    private static Map<String, String> handleMenuCodes;

    private static Map<String, String> collectMenuCodes;

    private static Map<String, String> transportMenuCodes;

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserInfoEntity getUserInfo() {
        return SharedPrefsHelper.getInstance()
                .getObject("sp_user_info", UserInfoEntity.class);
    }

    /**
     * 判断用户是否有menu权限
     *
     * @param permissions
     * @param menuCode
     * @return
     */
    public static boolean hasPermission(List<String> permissions,
                                        String menuCode) {
        // A null list, meaning no stored permissions, denies every menu, including menus without a
        // mapped code.
        if (permissions == null) {
            return false;
        }

        Map<String, String> map = getModuleMenuMap();

        // Access is granted when the menu has no code (absent from the edition's map, or mapped to
        // an empty string such as 数据统计) or when the list holds the mapped code. For example, in
        // the transport edition 扫码入库 is not in the map, so map.get returns null and the call
        // returns true.
        if (TextUtils.isEmpty(map.get(menuCode)) ||
                permissions.contains(map.get(menuCode))) {
            return true;
        }

        return false;
    }

    /**
     * 获取企业信息
     * @return
     */
    public static CompanyInfoEntity getCompanyInfo() {
        return SharedPrefsHelper.getInstance()
                .getObject("sp_company_info", CompanyInfoEntity.class);
    }

    /**
     * 检查权限
     *
     * @param menuCode 菜单编码
     * @return true：有权限；false：无权限
     */
    public static boolean checkPermission(String menuCode) {
        // 获取权限列表
        List<String> permissions = getPermissionList();

        // Same rule as hasPermission, but the list is read from preferences and a denial also
        // shows a toast, so callers need not report it themselves.
        if (null != permissions) {
            Map<String, String> map = getModuleMenuMap();

            if (TextUtils.isEmpty(map.get(menuCode))
                    || permissions.contains(map.get(menuCode))) {
                return true;
            }
        }

        ToastUtils.show("您没有访问该功能的权限！");

        return false;
    }

    /**
     * 获取权限列表
     * @return
     */
    public static List<String> getPermissionList() {
        return SharedPrefsHelper.getInstance()
                .getList("permission_list", String.class);
    }

    /**
     * 是否是有效的中国车牌号
     *
     * @param plateNumber
     * @return
     */
    public static boolean isPlateNumber(String plateNumber) {
        // Two alternatives: an eight-character form (region character, letter, then six
        // constrained characters) and a seven-character form (region character, letter, five
        // letters or digits). For example "京A12345" matches the second form.
        String chinaPlate = "^([京津晋冀蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新]"
                + "[ABCDEFGHJKLMNPQRSTUVWXY][1-9DF][1-9ABCDEFGHJKLMNPQRSTUVWXYZ]\\d{3}"
                + "[1-9DF]|[京津晋冀蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青"
                + "宁新][ABCDEFGHJKLMNPQRSTUVWXY][\\dABCDEFGHJKLNMxPQRSTUVWXYZ]{5})$";

        Pattern p = Pattern.compile(chinaPlate);
        Matcher m = p.matcher(plateNumber);
        if (!m.matches()) {
            return false;
        }

        return true;
    }

    /**
     * 获取独立产品版当前的moduleType
     * @return 当前moduleType
     */
    public static String getCurrentModuleType() {
        String moduleType = "";

        // Editions not listed fall through and return the empty string; YFCZQY and YFSJQY both
        // report HANDLE.
        switch (AppConstants.version) {
            // APP生产版
            case CompanyType.CFQY:
                moduleType = "PRODUCE";
                break;
            // APP处置版
            case CompanyType.CZQY:
            case CompanyType.YFCZQY:
            case CompanyType.YFSJQY:
                moduleType = "HANDLE";
                break;
            // APP收集版
            case CompanyType.SJQY:
                moduleType = "COLLECT";
                break;
            // APP运输版
            case CompanyType.YSQY:
                moduleType = "TRANSPORT";
                break;
        }

        return moduleType;
    }

    /**
     * 将操作类型字符串转换为对应的整数值
     * @param operationType
     * @return 操作类型对应的整数值
     */
    public static int toOperationType(String operationType) {
        // Null or empty input falls back to CFQY, the same result as PRODUCE and as any unknown
        // string.
        if (TextUtils.isEmpty(operationType)) {
            return CompanyType.CFQY;
        }

        // Matching ignores case, so "handle" also gives CZQY. HANDLE maps only to CZQY, so the
        // HANDLE that getCurrentModuleType reports for YFCZQY or YFSJQY does not convert back to
        // those values.
        switch (operationType.toUpperCase()) {
            case "HANDLE":
                return CompanyType.CZQY;
            case "TRANSPORT":
                return CompanyType.YSQY;
            case "COLLECT":
                return CompanyType.SJQY;
            case "MEDICALHANDLE":
                return CompanyType.YFCZQY;
            case "MEDICALCOLLECT":
                return CompanyType.YFSJQY;
            case "PRODUCE":
            default:
                return CompanyType.CFQY;
        }
    }

    /**
     * 是否是有效的手机号码
     * @param mobile
     * @return 有效的手机号码返回true, 无效返回fasle
     */
    public static boolean isPhoneNumber(String mobile) {
        return isMobileNumber(mobile) || isHongKongNumber(mobile);
    }

    /**
     * 是否是有效的移动电话
     * @param mobile
     * @return
     */
    public static boolean isMobileNumber(String mobile) {
        return mobilePattern.matcher(mobile).matches();
    }

    /**
     * 是否是有效的中国香港电话
     * @param mobile
     * @return
     */
    public static boolean isHongKongNumber(String mobile) {
        return hongKongPhonePattern.matcher(mobile).matches();
    }

    /**
     * 获取最大字符个数
     * @return
     */
    public static int getMaxTextLength() {
        return 144;
    }

    /**
     * Returns the menu-name-to-code map for the current edition, building and caching it on the
     * first call. Only CFQY, CZQY, SJQY and YSQY have a cache field. For any other edition, each
     * call builds a new map holding just the two common entries.
     */
    private static Map<String, String> getModuleMenuMap() {
        // 如果是生产产品版，则
        if (CompanyType.CFQY == AppConstants.version) {
            if (produceMenuCodes != null) {
                return produceMenuCodes;
            }
        }

        // 如果是处置产品版，则
        if (CompanyType.CZQY == AppConstants.version) {
            if (handleMenuCodes != null) {
                return handleMenuCodes;
            }
        }

        // 如果是收集产品版
        if (CompanyType.SJQY == AppConstants.version) {
            if (collectMenuCodes != null) {
                return collectMenuCodes;
            }
        }

        // 如果是运输产品版
        if (CompanyType.YSQY == AppConstants.version) {
            if (transportMenuCodes != null) {
                return transportMenuCodes;
            }
        }

        Map<String, String> map = new HashMap<>();

        // 生产企业版
        if (CompanyType.CFQY == AppConstants.version) {
            map.put("扫码入库", "app_produce_scan_in");
            map.put("扫码出库", "app_produce_scan_out");
            map.put("扫码退回", "app_produce_scan_return");
            map.put("处置申请", "app_produce_handle_apply");
            map.put("自行利用处置", "app_produce_private_use");
            map.put("一般固废", "app_produce_general_solid_waste_report");
            map.put("数据统计", "");
            map.put("分离入库", "app_produce_separate_in");
            map.put("补录入库", "app_produce_history_scan_in");

            // The cache field holds this same map object, so the common entries added below end up
            // in the cached map too.
            produceMenuCodes = map;
        } else if (CompanyType.CZQY == AppConstants.version) { // 处置企业版
            map.put("扫码入库", "app_handle_scan_in");
            map.put("扫码出库", "app_handle_scan_out");
            map.put("处置回复", "app_handle_reply");
            map.put("数据统计", "");

            handleMenuCodes = map;
        } else if (CompanyType.SJQY == AppConstants.version) { // 收集企业版
            map.put("扫码入库", "app_collect_scan_in");
            map.put("扫码出库", "app_collect_scan_out");
            map.put("扫码退回", "app_collect_scan_return");
            map.put("处置申请", "app_collect_handle_apply");
            map.put("收集回复", "app_collect_reply");
            map.put("线下联单", "app_collect_offline_transfer_ticket");
            map.put("线下扫码", "app_collect_offline_scan");
            map.put("数据统计", "");

            collectMenuCodes = map;
        } else if (CompanyType.YSQY == AppConstants.version) { // 运输企业版
            map.put("车辆管理", "app_transport_car_mgr");
            map.put("人员管理", "app_transport_car_driver_mgr");
            map.put("接受回复", "app_transport_reply");
            map.put("轨迹回放", "app_transport_car_track_replay");

            transportMenuCodes = map;
        }

        // Common entries for every edition, added after the edition-specific ones.
        map.put("企业信息", "app_company_info");
        map.put("用户管理", "app_user_mgr");

        return map;
    }
}
