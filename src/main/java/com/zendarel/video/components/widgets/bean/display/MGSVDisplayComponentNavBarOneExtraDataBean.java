/*
 * Describes a navigation bar as nested static beans: a list of menus, each with a title and an
 * action, and each action with params holding a path. None of the levels is created in advance, so
 * every step of getMenus, getAction, getParams and getPath can return null and has to be checked
 * before going deeper.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.List;

import java.util.List;

/**
 * The menus of a navigation bar component.
 */
public class MGSVDisplayComponentNavBarOneExtraDataBean {
    /**
     * Unlike the list fields in the other beans here, this one is not initialised, so getMenus
     * returns null until setMenus is called.
     */
    private List<MenusBean> menus;

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        // Stores the caller's list itself, so later changes to that list are visible through
        // getMenus.
        this.menus = menus;
    }

    /**
     * One menu of the bar and where it leads.
     */
    public static class MenusBean {
        private String title;
        /**
         * Null until set; a menu with a title but no action reaches this state, so navigation code
         * must check it.
         */
        private ActionBean action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * Where a menu leads.
         */
        public static class ActionBean {
            /**
             * Null until setParams runs, so reaching the path takes a null check at each level.
             */
            private ParamsBean params;

            public ParamsBean getParams() {
                return params;
            }

            public void setParams(ParamsBean params) {
                this.params = params;
            }

            /**
             * The target of a menu's action.
             */
            public static class ParamsBean {
                /**
                 * The only leaf value in the chain; it is stored as given, with no checks on its
                 * content.
                 */
                private String path;

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }
    }
}
