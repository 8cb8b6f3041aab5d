/*
 * Helpers for the story app, held in one stateless object. Album and story records are copied into
 * list item objects, and numeric type codes become label text or mipmap ids, with 0 meaning no
 * icon. The init method sets up Fresco once, with a disk cache and a memory registry that the
 * Application's trim callbacks drive. The blur loader needs that setup. The other helpers style a
 * tab strip, fill a grid RecyclerView from navigation data and open a share dialog.
 */
package com.jalmerio.qbstory.model.util

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.obdeno.common.share.ShareHelper
import com.obdeno.common.share.ShareChannel as ShareSite
import com.obdeno.common.image.EmptyImageListener
import com.obdeno.common.util.LogUtil
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jalmerio.qbstory.base.model.Constant
import com.jalmerio.qbstory.model.data.AlbStoryInfo
import com.jalmerio.qbstory.model.data.ItemSpecialData
import com.jalmerio.qbstory.model.data.ItemStoryData
import com.jalmerio.qbstory.model.data.NavData
import com.jalmerio.qbstory.model.data.ShareInfo
import com.jalmerio.qbstory.model.data.SpecialInfo
import com.jalmerio.qbstory.model.data.Story
import com.jalmerio.qbstory.view.adapter.HomeContentAdapter
import com.jalmerio.story.R
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object QbtUtil {
    /**
     * Only 0 gives "听"; any other value, negatives included, gives "播".
     */
    fun getAlbumTagTxt(tag: Int): String {
        return if (tag == 0) "听" else "播"
    }

    /**
     * Builds a new SpecialInfo from the album record, wrapped with isVip false and the given
     * itemType; both type and albumType come from albumType.
     */
    fun getItemSpecialData(albStoryInfo: AlbStoryInfo, itemType: Int): ItemSpecialData {
        val info = SpecialInfo()

        info.title = albStoryInfo.title
        info.cover = albStoryInfo.cover
        info.recommend = albStoryInfo.recommend
        info.albumId = albStoryInfo.itemId
        info.type = albStoryInfo.albumType
        // Concatenating onto an empty string turns the number into text, so itemLength 12 gives
        // "12".
        info.buyUserCount = "" + albStoryInfo.itemLength
        info.playCount = albStoryInfo.playCount
        info.recommendName = albStoryInfo.recommendName
        info.recommendDescription = albStoryInfo.recommendDescription
        info.itemLength = albStoryInfo.itemLength
        info.userNick = albStoryInfo.userNick
        info.userId = albStoryInfo.userId
        info.newStoryTitle = albStoryInfo.newStoryTitle
        info.date = albStoryInfo.date
        info.albumType = albStoryInfo.albumType
        val itemSpecialData = ItemSpecialData()
        itemSpecialData.specialInfo = info
        itemSpecialData.isVip = false
        itemSpecialData.itemType = itemType
        return itemSpecialData
    }

    /**
     * Maps itemId to storyId and itemLength to storyLen, then wraps the Story with the given
     * itemType.
     */
    fun getItemStoryData(albStoryInfo: AlbStoryInfo, itemType: Int): ItemStoryData {
        val info = Story()
        info.storyId = albStoryInfo.itemId
        info.title = albStoryInfo.title
        info.cover = albStoryInfo.cover
        info.playCount = albStoryInfo.playCount
        info.recommend = albStoryInfo.recommend
        info.storyLen = albStoryInfo.itemLength
        info.versionId = albStoryInfo.versionId
        info.userNick = albStoryInfo.userNick
        val itemStoryData = ItemStoryData(info)
        itemStoryData.itemType = itemType
        return itemStoryData
    }

    /**
     * For codes 10 and 2 the album tag is appended, so type 2 with albumType 0 gives "免费听". Codes
     * 3 and 4 fall back to "付费" only when mAlbumName is null, so an empty name comes back empty.
     * Unknown codes give "".
     */
    fun getTypeName(type: Int, albumType: Int, mAlbumName: String?): String {
        return when (type) {
            10 -> "限免" + getAlbumTagTxt(albumType)
            0 -> "免费"
            1 -> "付费"
            2 -> "免费" + getAlbumTagTxt(albumType)
            3 -> mAlbumName ?: "付费"
            4 -> mAlbumName ?: "付费"
            else -> ""
        }
    }

    /**
     * Returns a mipmap id, or 0 for codes 0, 2 and unknown codes; 0 is not a valid resource id, so
     * callers must test for it before loading.
     */
    fun getTypeVipName(type: Int): Int {
        val res = 0
        return when (type) {
            10 -> R.mipmap.ic_c_xm
            0 -> res
            1 -> R.mipmap.ic_c_jp
            2 -> res
            3 -> R.mipmap.ic_c_vip
            4 -> R.mipmap.ic_c_jp
            else -> res
        }
    }
    /**
     * Left-side counterpart of getTypeVipName; here code 10 also yields 0.
     */
    fun getTypeVipNameLeft(type: Int): Int {
        val res = 0
        return when (type) {
            10 -> res
            0 -> res
            1 -> R.mipmap.ic_c_jp_l
            2 -> res
            3 -> R.mipmap.ic_c_vip_l
            4 -> R.mipmap.ic_c_jp_l
            else -> res
        }
    }

    /**
     * Must run before any Fresco use, since it ends with Fresco.initialize. An empty cachePath
     * falls back to a folder named after the package on external storage, and the folder is
     * created if missing.
     */
    fun init(app: Application, cachePath: String) {
        val targetParent: File
        if (TextUtils.isEmpty(cachePath)) {
            val sdcard = Environment.getExternalStorageDirectory()
            val path = sdcard.absolutePath + File.separator + app.packageName
            targetParent = File(path)
        } else {
            targetParent = File(cachePath)
        }
        if (!targetParent!!.exists()) {
            targetParent!!.mkdirs()
        }
        val diskConfig = DiskCacheConfig.newBuilder(app)
                .setBaseDirectoryPath(targetParent).build()

        // Keeps Fresco's trimmables (its caches and pools, and the callback below) and trims them
        // when the system tells the Application that memory runs low while the app runs. From
        // TRIM_MEMORY_MODERATE on, BaseActivity.onTrimMemory already releases the image cache.
        val memoryTrimmableRegistry = object : MemoryTrimmableRegistry, ComponentCallbacks2 {
            // A copy-on-write list lets trimmables register or unregister while onLowMemory is
            // iterating, without a ConcurrentModificationException.
            private val trimmables = CopyOnWriteArrayList<MemoryTrimmable>()
            override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) { trimmables.add(trimmable) }
            override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) { trimmables.remove(trimmable) }
            override fun onLowMemory() = trimmables.forEach { it.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground) }
            override fun onConfigurationChanged(newConfig: Configuration) {}
            override fun onTrimMemory(level: Int) {
                // Only RUNNING_LOW and RUNNING_CRITICAL trim here; RUNNING_MODERATE, UI_HIDDEN and
                // background levels are ignored.
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                    onLowMemory()
                }
            }
        }
        // From here on the Application forwards its onLowMemory and onTrimMemory calls to this
        // registry.
        app.registerComponentCallbacks(memoryTrimmableRegistry)
        // Matches by suggestedTrimRatio, not by type, so any trim type whose ratio equals one of
        // the three listed clears the memory caches.
        memoryTrimmableRegistry.registerMemoryTrimmable(object : MemoryTrimmable {
            override fun trim(trimType: MemoryTrimType) {
                val suggestedTrimRatio = trimType.suggestedTrimRatio
                LogUtil.log(String.format(Locale.CHINA, "onCreate suggestedTrimRatio : %f", suggestedTrimRatio))
                if (MemoryTrimType.OnCloseToDalvikHeapLimit.suggestedTrimRatio == suggestedTrimRatio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.suggestedTrimRatio == suggestedTrimRatio ||
                        MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.suggestedTrimRatio == suggestedTrimRatio) {

                    // 清除内存缓存
                    ImagePipelineFactory.getInstance().imagePipeline.clearMemoryCaches()
                }
            }
        })
        // Downsampling is on and network images skip resize and rotate. Cache stats go to
        // EmptyImageListener, and the registry above is passed in so Fresco's caches and pools
        // register with it.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setProgressiveJpegConfig(SimpleProgressiveJpegConfig()).setDownsampleEnabled(true).setMainDiskCacheConfig(diskConfig).setMemoryTrimmableRegistry(memoryTrimmableRegistry).setResizeAndRotateEnabledForNetwork(false).setImageCacheStatsTracker(EmptyImageListener()).build())
    }

    /**
     * 初始化Tab
     */
    fun initTab(tabs: PagerSlidingTabStrip, mResources: Resources) {
        // Colours are read with Resources.getColor(int), which applies no theme.
        tabs.setShouldExpand(true)
        tabs.setDividerColor(mResources.getColor(R.color.white))
        tabs.setDividerPaddingTopBottom(16)
        tabs.setUnderlineHeight(0)
        tabs.setUnderlineColor(mResources.getColor(R.color.common_line))
        tabs.setIndicatorHeight(2)
        tabs.setIndicatorColor(mResources.getColor(R.color.common_orange))
        // setTextSize is called again below with 16, and the strip is left with whatever that
        // second call sets.
        tabs.setTextSize(18)
        tabs.setSelectedTabTextStyle(Typeface.BOLD)
        tabs.setSelectedTextColor(mResources.getColor(R.color.v333333))
        tabs.setTextColor(mResources.getColor(R.color.v666666))
        tabs.setTextSize(16)
        tabs.setTabPaddingLeftRight(20)
        tabs.setTabMarginLeftRight(0)
        tabs.setFadeEnabled(false)
        tabs.setZoomMax(0f)
    }

    /**
     * 高斯模糊
     */
    fun loadBgBlur(url: String?, rrl_root: SimpleDraweeView) {
        // A null or empty url returns at once and leaves the view's current image.
        if (TextUtils.isEmpty(url))
            return
        LogUtil.print("storyRecord loadBg=" + url)
        val req = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        // Fresco's box blur takes iterations then radius: 6 passes with a blur radius of 60.
        req.setPostprocessor(IterativeBoxBlurPostProcessor(6, 60))
        val imageRequest = req.build()
        val bgCtrl = Fresco.newDraweeControllerBuilder()
                .setOldController(rrl_root.controller)
                .setImageRequest(imageRequest)
                .build()
        rrl_root.controller = bgCtrl
    }

    /**
     * Each call installs a fresh layout manager and adapter, replacing any earlier ones on the
     * RecyclerView.
     */
    fun setTypeItemNavData(context: Context, navData: NavData, mRecyclerView: RecyclerView) {
        var navdata=ArrayList<MultiItemEntity>()
        val data = navdata
        for (navBean in navData.data) {
            // Changes the nav entries in place. The comparison is null-safe, so a null type falls
            // to TYPE_LABEL_BIG.
            navBean.itemType = if ("4" == navBean.type) HomeContentAdapter.TYPE_LABEL_SPEAK else HomeContentAdapter.TYPE_LABEL_BIG
            data.add(navBean)
        }
        // countPerLine becomes the span count and must be at least 1, since GridLayoutManager
        // rejects smaller values.
        val gridLayoutManager = GridLayoutManager(context, navData.countPerLine)
        mRecyclerView!!.setLayoutManager(gridLayoutManager)
        gridLayoutManager.setAutoMeasureEnabled(true)
        val homeLabelAdapter = HomeContentAdapter(ArrayList<MultiItemEntity>())
        homeLabelAdapter.setStatsEnabled(true)
        mRecyclerView!!.setAdapter(homeLabelAdapter)
        // The adapter starts empty and then gets the list through setNewData.
        homeLabelAdapter.setNewData(data)
    }

    /**
     * Only shareInfo and context are required. Site, dialog title and share type default to ALL, "分享"
     * and URL.
     */
    fun shareStory(
            sitye: ShareSite = ShareSite.ALL,
            shareInfo: ShareInfo,
            title: String ="分享",
            context: Context,
            shareType: Constant.ShareType = Constant.ShareType.URL) {
        // Because required parameters follow defaulted ones, callers pass them by name, for
        // example shareStory(shareInfo = info, context = ctx).
        var helper = ShareHelper(context)
        val shareItem = ShareHelper.ShareItem()
        shareItem.imageUrl = shareInfo.cover
        shareItem.targetUrl = shareInfo.url
        shareItem.title = shareInfo.title
        shareItem.description = shareInfo.description
        shareItem.shareType = shareType
        // The media URL is read from the field meidaUrl under that name.
        shareItem.mediaUrl = shareInfo.meidaUrl
        helper.setShareItem(shareItem)
        // The logo mipmap and an empty string go to the dialog along with the chosen site and
        // title.
        helper.showShareDialog(sitye, title, R.mipmap.logo, "", object : ShareHelper.OnShareItemClickListener {
            override fun onItemClick(channel: ShareSite) {

            }
        })
    }
}
