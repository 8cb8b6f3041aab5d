/*
 * Image row model for a multi-type list holding one image string, which defaults to empty. It
 * always reports item type 0.
 */
package com.jalmerio.qbstory.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.jetbrains.annotations.NotNull;

public final class ShareImageData implements MultiItemEntity{
	@NotNull
	private String img= "";
	@NotNull
	public final String getImg() {
		return this.img;
	}

	public final void setImg(@NotNull String img) {
		this.img = img;
	}
	@Override
	public int getItemType() {
		return 0;
	}
}
