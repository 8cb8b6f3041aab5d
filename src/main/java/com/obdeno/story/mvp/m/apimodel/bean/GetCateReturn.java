/*
 * Category response holding a list of CateData items, each an Id and a Name.
 */
package com.obdeno.story.mvp.m.apimodel.bean;

import java.util.List;

public class GetCateReturn extends APIReturn {
    /**
     * There is no setter, and the field has no initializer, so getCateDataList returns null until
     * the field is assigned by other means.
     */
    private List<CateData> List;

    /**
     * Non-static inner class that itself extends APIReturn; each instance needs an enclosing
     * GetCateReturn.
     */
    public class CateData extends APIReturn {
        private int Id;
        private String Name;

        public int getId() {
            return this.Id;
        }

        public String getName() {
            return this.Name;
        }

        public void setId(int i) {
            this.Id = i;
        }

        public void setName(String str) {
            this.Name = str;
        }
    }

    public List<CateData> getCateDataList() {
        return this.List;
    }
}
