package com.jalmerio.qbstory.view.adapter;

/**
 * Row types of the group-purchase list (MyGroupActivity) that are not buttons of GroupAdapter:
 * the header, the VIP button and the two-a-row grid items (the VIP benefits).
 */
public final class GroupItemTypes {
    private GroupItemTypes() {
    }

    public static final class GroupItemType {
        private GroupItemType() {
        }

        public static int getHeaderType() {
            return 10;
        }

        public static int getButtonType() {
            return 11;
        }

        public static int getGridItemType() {
            return 12;
        }
    }
}
