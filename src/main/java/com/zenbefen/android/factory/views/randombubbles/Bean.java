/*
 * Holds nested beans, so the topic type is named Bean.Label. Label only stores an id, a name and
 * the follow flag through getters and setters.
 */
package com.zenbefen.android.factory.views.randombubbles;

/**
 * Beans of the interest-topic page.
 */
public class Bean {

    /**
     * An interest topic from publish/labelList; is_my is 1 when the member already follows it.
     */
    public static class Label {
        private String id;
        private String name;
        /**
         * An int that stays 0 until set, so a Label built in code reads as not followed.
         */
        private int is_my;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_my() {
            return is_my;
        }

        public void setIs_my(int is_my) {
            this.is_my = is_my;
        }
    }
}
