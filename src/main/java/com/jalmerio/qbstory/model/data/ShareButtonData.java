/*
 * List row model for the share screen holding one title string. Its row type comes from the share
 * adapter's companion, so it is laid out as the button kind of row.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.qbstory.view.activity.ShareListActivity;

import org.jetbrains.annotations.NotNull;

public final class ShareButtonData implements MultiItemEntity{
	@NotNull
	private String title="";


	@NotNull
	public final String getTitle() {
		return this.title;
	}

	public final void setTitle(@NotNull String title) {
		this.title = title;
	}

	@Override
	public int getItemType() {
		// Reads the type from ShareListActivity's adapter, so the value stays in step with what
		// that adapter registers.
		return ShareListActivity.ShareListAdapter.Companion.getButtonType();
	}
}
