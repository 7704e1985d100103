package com.tencent.bible.router;

import java.util.Map;

/**
 * Description: 路由路径识别
 */
public class RouteMatcher {

    //~~~ group 1
    private String[] firstPatterns;
    //~~~ group 2
    private String[] secondPatterns;
    //~~~ group 3
    private String[] thirdPatterns;
    //~~~ group 4
    private String[] fourthPatterns;
    //~~~ group 5
    private String[] fifthPatterns;
    //~~~ group 6
    private String[] sixthPatterns;
    //~~~ group 7
    private String[] seventhPatterns;
    //~~~ group 8
    private String[] eighthPatterns;


    /**
     * alias, local name  ->  real path
     */
    private Map<String, String> aliases;

    /**
     * Query parameters handed on as int, long or boolean extras; every other parameter is handed
     * on as a String.
     */
    private String[] intExtras;
    private String[] longExtras;
    private String[] booleanExtras;

    public void setIntExtras(String[] keys) {
        this.intExtras = keys;
    }

    public void setLongExtras(String[] keys) {
        this.longExtras = keys;
    }

    public void setBooleanExtras(String[] keys) {
        this.booleanExtras = keys;
    }

    /**
     * Puts each query parameter of the uri into the bundle, typed as declared. A typed value that
     * doesn't parse is left out.
     */
    public void putExtras(android.net.Uri uri, android.os.Bundle out) {
        if (uri == null || uri.isOpaque()) {
            return;
        }
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            try {
                if (containsPattern(intExtras, key)) {
                    out.putInt(key, Integer.parseInt(value.trim()));
                } else if (containsPattern(longExtras, key)) {
                    out.putLong(key, Long.parseLong(value.trim()));
                } else if (containsPattern(booleanExtras, key)) {
                    out.putBoolean(key, "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
                } else {
                    out.putString(key, value);
                }
            } catch (RuntimeException e) {
                // a typed parameter with a bad value is dropped
            }
        }
    }

    /**
     * 设置第一组 path 匹配范围
     *
     * @param paths
     */
    public void setFirstPatterns(final String[] paths) {
        this.firstPatterns = paths;
    }

    /**
     * 设置第二组 path 匹配范围
     *
     * @param paths
     */
    public void setSecondPatterns(final String[] paths) {
        this.secondPatterns = paths;
    }

    /**
     * 设置第三组 path 匹配范围
     *
     * @param paths
     */
    public void setThirdPatterns(final String[] paths) {
        this.thirdPatterns = paths;
    }

    /**
     * The map is stored by reference, not copied.
     */
    public void setAliases(Map<String, String> aliases) {
        this.aliases = aliases;
    }

    /**
     * 匹配 uri path, 返回组 index (from 1 to ...) or -1
     *
     * @param path
     * @return
     */
    public int match(final String path) {
        // Groups are tried in order from 1 to 8, and the first group holding the exact path wins.
        // A path listed in several groups returns the lowest index. Null groups are skipped, and
        // no match gives -1.
        return containsPattern(firstPatterns, path) ? 1
                :
                containsPattern(secondPatterns, path) ? 2
                        :
                        containsPattern(thirdPatterns, path) ? 3
                                :
                                containsPattern(fourthPatterns, path) ? 4
                                        :
                                        containsPattern(fifthPatterns, path) ? 5
                                                :
                                                containsPattern(sixthPatterns, path) ? 6
                                                        :
                                                        containsPattern(seventhPatterns, path) ? 7
                                                                :
                                                                containsPattern(eighthPatterns, path) ? 8
                                                                        :
                                                                        -1
                ;
    }

    /**
     * Exact, case-sensitive comparison. A null array never matches, and a null element throws
     * NullPointerException.
     */
    private static boolean containsPattern(String[] patterns, String str) {
        if (patterns != null) {
            for (String v : patterns) {
                if (v.equals(str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * resolve alias as real path
     *
     * @param as
     * @return
     */
    public String resolveAlias(String as) {
        // Returns the mapped path, or the input unchanged when there is no alias map or no
        // non-null entry for it.
        if (null != aliases) {
            String v = aliases.get(as);
            if (null != v) {
                return v;
            }
        }
        return as;
    }

}
