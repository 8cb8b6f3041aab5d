/*
 * A list entry that reports a view type to a multi-type adapter through MultiItemEntity, and
 * carries eight string fields, an IsExpend flag and a list of QuesChildData children. The
 * constructor stamps each new instance with QuestionsAdapter's title type. QuesChildData is a
 * subclass stored in Child, and its getItemType always answers the child type, so the adapter
 * ignores a child's stored _itemType. IsExpend is plain mutable state, and nothing here changes
 * Child when it flips.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdeno.story.mvp.m.apimodel.bean.APIReturn;
import com.jalmerio.qbstory.view.adapter.QuestionsAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class QuesData extends APIReturn implements MultiItemEntity {

    public final boolean getIsExpend() {
        return IsExpend;
    }

    public final int get_itemType() {
        return _itemType;
    }

    public final void setIsExpend(boolean isExpend) {
        this.IsExpend = isExpend;
    }

    public final void set_itemType(int itemType) {
        this._itemType = itemType;
    }

    /**
     * Starts false; setIsExpend is its only writer in this class.
     */
    private boolean IsExpend;

    /**
     * The inherited constructor still stores the title type in _itemType, so on a child
     * get_itemType returns the title type while getItemType returns the child type.
     */
    public static final class QuesChildData extends QuesData {

        @Override
        public int getItemType() {
            return QuestionsAdapter.Companion.getTypeChild();
        }

    }
    @NotNull public final String getId() {
        return Id;
    }

    @NotNull public final String getStatus() {
        return Status;
    }

    @NotNull public final String getSort() {
        return Sort;
    }

    @NotNull public final String getParentId() {
        return ParentId;
    }

    @NotNull public final String getTitle() {
        return Title;
    }

    @NotNull public final String getAnswer() {
        return Answer;
    }

    @NotNull public final String getSolveNum() {
        return SolveNum;
    }

    @NotNull public final String getUnsolvedNum() {
        return UnsolvedNum;
    }

    @NotNull public final ArrayList<QuesChildData> getChild() {
        return Child;
    }

    public final void setId(@NotNull String id) {
        this.Id = id;
    }

    public final void setStatus(@NotNull String status) {
        this.Status = status;
    }

    public final void setSort(@NotNull String sort) {
        this.Sort = sort;
    }

    public final void setParentId(@NotNull String parentId) {
        this.ParentId = parentId;
    }

    public final void setTitle(@NotNull String title) {
        this.Title = title;
    }

    public final void setAnswer(@NotNull String answer) {
        this.Answer = answer;
    }

    public final void setSolveNum(@NotNull String solveNum) {
        this.SolveNum = solveNum;
    }

    public final void setUnsolvedNum(@NotNull String unsolvedNum) {
        this.UnsolvedNum = unsolvedNum;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits made through that list
     * show up in getChild.
     */
    public final void setChild(@NotNull ArrayList<QuesChildData> child) {
        this.Child = child;
    }

    /**
     * Returns the stored _itemType: the title type from the constructor unless set_itemType has
     * replaced it.
     */
    @Override
    public int getItemType() {
        return _itemType;
    }

    @NotNull private String Id = "";
    @NotNull private String Status = "";
    @NotNull private String Sort = "";
    @NotNull private String ParentId = "";
    @NotNull private String Title = "";
    @NotNull private String Answer = "";
    @NotNull private String SolveNum = "";
    @NotNull private String UnsolvedNum = "";
    /**
     * The constructor sets this to an empty list, so getChild returns an empty list, not null, on
     * a new instance.
     */
    @NotNull private ArrayList<QuesChildData> Child;
    private int _itemType;

    public QuesData() {
        Child = new ArrayList<>();
        this._itemType = QuestionsAdapter.Companion.getTypeTitle();
    }
}
