/*
 * Result holding two nested groups, Mine and Remind, each built from int counters that read 0
 * until set.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

public class GetAllNumReturn extends APIReturn {
    /**
     * The field Mine shares its name with the nested type Mine. Java keeps field and type names
     * apart, so the declaration still compiles.
     */
    private Mine Mine;
    private Remind Remind;

    public Mine getMine() {
        return this.Mine;
    }

    public void setMine(Mine mine) {
        this.Mine = mine;
    }

    /**
     * Two ints, IsNew and Num, both 0 until their setters run.
     */
    public static class Mine {
        private int IsNew;
        private int Num;

        public int getIsNew() {
            return this.IsNew;
        }

        public int getNum() {
            return this.Num;
        }

        public void setIsNew(int i) {
            this.IsNew = i;
        }

        public void setNum(int i) {
            this.Num = i;
        }
    }

    /**
     * A single int Num, 0 until set.
     */
    public static class Remind {
        private int Num;

        public int getNum() {
            return this.Num;
        }

        public void setNum(int i) {
            this.Num = i;
        }
    }
}
