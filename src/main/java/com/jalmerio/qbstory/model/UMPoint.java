/*
 * Defines a fixed set of event constants, each pairing an event code string with a Chinese
 * description and, for some, key names for event parameters. Callers pick a constant, read its
 * code through value() and its label through desc(), and may call buildParamMap to place one or
 * two parameter values under that constant's stored keys. Each enum constant is a single shared
 * instance, so the map field that the builders write is shared by every caller of the same
 * constant.
 */
package com.jalmerio.qbstory.model;

import java.util.HashMap;

public enum UMPoint {

    /**
     * Most constants pass their own name as the code, so value() and name() give the same text,
     * but the four constants in the Label group are exceptions.
     */
    Start_App("Start_App", "启动应用"),
    New_Start_App("New_Start_App", "新用户启动应用"),

    Login_Button_Click("Login_Button_Click", "点击登录按钮"),
    Login_Succ("Login_Succ", "登录成功状态"),
    Login_Send_Code("Login_Send_Code", "点击发送验证码按钮"),

    Search_Click("Search_Click", "搜索"),

    Play_Click_List("Play_Click_List", "点击专辑播放列表里中的一个音频/视频"),

    Play_Click_Qinzi_List("Play_Click_Qinzi_List", "点击亲子日课的播放按钮"),
    Mine_Cash_Click("Mine_Cash_Click", "点击我的现金"),
    Mine_Buy_Click("Mine_Buy_Click", "点击已购买的"),
    Mine_Wallet_Click("Mine_Wallet_Click", "点击我的钱包"),
    Mine_Coupon_Click("Mine_Coupon_Click", "我的优惠券"),
    Mine_Redeem_Code("Mine_Redeem_Code", "点击兑换码"),
    Mine_News_Click("Mine_News_Click", "点击我的消息"),
    Mine_Played_Click("Mine_Played_Click", "点击我听过的"),
    Mine_Like_Click("Mine_Like_Click", "点击我喜欢的"),
    Mine_Download_Click("Mine_Download_Click", "点击我下载的"),
    Share_Earn_Click("Share_Earn_Click", "点击分享赚"),
    Share_Listen_Click("Share_Listen_Click", "点击分享免费听"),
    Customer_Service_Click("Customer_Service_Click", "点击联系客服"),
    Share_Earn_More("Share_Earn_More", "点击更多分享赚"),
    Share_Listen_More("Share_Listen_More", "点击更多分享听"),
    Set_Up_Click("Set_Up_Click", "点击设置按钮"),
    Head_Revise("Head_Revise", "点击修改头像"),

    Classroom_Invite_Friends("Classroom_Invite_Friends", "亲宝课堂_分享邀好友答"),
    Index_Action("Index_Action", "听频道Action模块"),
    Video_Action("Video_Action", "看频道Action模块"),
    QinBao_Achievement_Card("QinBao_Achievement_Card", "亲宝成就卡查看"),
    QinBao_Achievement_Card_Share("QinBao_Achievement_Card_Share", "亲宝成就卡查看去炫耀"),
    Index_Answer("Index_Answer", "听频道我要答题"),

    Classroom_Sharing_Achievements("Classroom_Sharing_Achievements", "听亲宝课堂_分享成就"),

    Personal_Data_Click("Personal_Data_Click", "点击修改个人资料"),
    Nickname_Revise("Nickname_Revise", "点击修改昵称"),
    Password_Revise("Password_Revise", "点击修改密码"),
    Child_Add("Child_Add", "添加我的小孩"),
    Preservation_Click("Preservation_Click", "点击保存"),
    Copy_CusService_Information("Copy_CusService_Information", "点击复制客服微信号"),
    Withdrawals_Click("Withdrawals_Click", "点击提现"),
    Buy_Baodou_Click("Buy_Baodou_Click", "点击购买宝豆"),
    Recharge_Succ("Recharge_Succ", "充值成功状态"),

    Album_Cover_Click("Album_Cover_Click", "点击专辑封面"),
    Album_Buy_Click("Album_Buy_Click", "点击专辑立即购买"),
    Album_Vipbuy_Click("Album_Vipbuy_Click", "专辑购买-会员价购买"),
    Vipcard("Vipcard", "点击进入我的—我的会员卡页面"),
    Vip_Buy_Confirm_Click("Vip_Buy_Confirm_Click", "点击确认开通会员付款"),
    Vip_Buy_Ok("Vip_Buy_Ok", "开通会员付款成功"),
    Vip_Buy_Cancel("Vip_Buy_Cancel", "开通会员付款取消"),
    Vip_Buy_Fail("Vip_Buy_Fail", "开通会员付款失败"),
    Renew_Bip_Buy("Renew_Bip_Buy", "点击续费按钮"),
    Vip_Groupbuy_Click("Vip_Groupbuy_Click", "点击拼团购买会员"),
    Album_Buy_Confirm_Click("Album_Buy_Confirm_Click", "点击确认付款"),
    Album_Buy_Ok("Album_Buy_Ok", "付款成功"),
    Album_Buy_Cancel("Album_Buy_Cancel", "付款取消"),
    Album_Buy_Fail("Album_Buy_Fail", "付款失败"),
    Album_Buy_Bonous("Album_Buy_Bonous", "购买成功后分享红包"),
    Album_Bonous_Use("Album_Bonous_Use", "付款红包抢红包页面点击立即使用"),
    Buy_Coupon_Click("Buy_Coupon_Click", "购买页点击代金券"),
    Choose_Coupon_Click("Choose_Coupon_Click", "代金券页面选择代金券"),
    NoChoose_Coupon_Click("NoChoose_Coupon_Click", "代金券页面不选择代金券"),
    Album_Message_Click("Album_Message_Click", "点击专辑评论"),
    Album_Info_Click("Album_Info_Click", "点击专辑简介"),
    Album_Share_Click("Album_Share_Click", "点击专辑分享按钮"),
    Album_Free_Click("Album_Free_Click", "点击免费听按钮"),
    My_Personal_Center("My_Personal_Center", "我的个人中心"),
    Pro_Coin_Mall("Pro_Coin_Mall", "福利中心-亲币商城"),
    My_Sign("My_Sign", "我的-头像右侧签到入口"),
    Invite_Friends_Red_Bags("Invite_Friends_Red_Bags", "我的-邀请好友领红包"),
    New_People_Red_Bags("New_People_Red_Bags", "我的-新人专享红包"),
    My_Welfare_Center("My_Welfare_Center", "我的福利中心入口"),
    My_Vip_Center("My_Vip_Center", "我的会员中心入口"),
    Home_History_Play("Home_History_Play", "首页顶部历史播放记录"),
    Home_Sign("Home_Sign", "首页顶部签到入口"),
    Album_Share_Left_Click("Album_Share_Left_Click", "点击朋友分享"),
    Album_Share_Left_Ok("Album_Share_Left_Ok", "朋友分享成功"),
    Album_Share_Left_Fail("Album_Share_Left_Fail", "朋友分享失败"),
    Album_Share_Right_Click("Album_Share_Right_Click", "点击朋友圈分享"),

    Index_Activity("Index_Activity", "首页活动弹框"),
    Index_Activity_Close("Index_Activity_Close", "首页活动弹框关闭"),

    Album_Share_Right_Ok("Album_Share_Right_Ok", "朋友圈分享成功"),
    Album_Share_Right_Fail("Album_Share_Right_Fail", "朋友圈分享失败"),
    Album_Audition_Button("Album_Audition_Button", "专辑详情试听"),
    Collection_Click("Collection_Click", "点击收藏按钮"),
    Download_Click("Download_Click", "点击下载按钮"),
    /**
     * Leave_Message and Album_Message_Click have the same description text but different codes, so
     * desc() cannot tell them apart while value() can.
     */
    Leave_Message("Leave_Message", "点击专辑评论"),


    /**
     * The code passed here is "Index_Watch", not the constant's name, so value() returns
     * "Index_Watch" while name() returns "Label_Look_Click"; any lookup by event code must use
     * value().
     */
    Label_Look_Click("Index_Watch", "看按钮"),
    Label_Listen_Click("Index_Listen", "听按钮"),
    Label_Mine_Click("Label_Mine_Click", "点击底部我的按钮"),

    /**
     * Label_Speak_Click and Label_Vip_Click also report codes ("Index_Speak", "Index_VIP") that
     * differ from their constant names.
     */
    Label_Speak_Click("Index_Speak", "讲按钮"),
    Label_Vip_Click("Index_VIP", "VIP按钮"),

    Sence_Start("Sence_Start", "场景启动"),
    Sence_Explain_Off("Sence_Explain_Off", "场景解释关闭"),
    Sence_Explain_On("Sence_Explain_On", "场景解释打开"),
    Sence_Like("Sence_Like", "场景点赞"),
    Sence_Collect("Sence_Collect", "场景加小窝"),
    Sence_Share("Sence_Share", "场景转发"),
    Sence_Cron("Sence_Cron", "场景定时"),
    Sence_Select("Sence_Select", "场景选择"),
    Sence_Close("Sence_Close", "场景关闭"),

    Index_Left_Menu("Index_Left_Menu", "菜单展开"),
    Index_Vip_Promotion("Index_Vip_Promotion", "首页VIP推荐位"),
    Index_My_Collect("Index_My_Collect", "首页我的小窝"),

    Menu_My_Collect("Menu_My_Collect", "菜单内我的小窝"),
    Menu_Custom_Service("Menu_Custom_Service", "菜单内客服"),
    Menu_Free("Menu_Free", "菜单内免费听"),
    My_Collect_Play("My_Collect_Play", "我的小窝内播放按钮"),

    Speaker_Start("Speaker_Start", "主播按钮"),
    Speaker_VIP_Promotion("Speaker_VIP_Promotion", "主播页VIP促销按钮"),

    Limit_Time_Sell("Limit_Time_Sell", "特惠启动"),
    Limit_Time_Buy("Limit_Time_Buy", "特惠页购买"),

    Sign_Start("Sign_Start", "签到启动"),
    Sign_Done("Sign_Done", "签到按钮"),

    All_Category("All_Category", "全部按钮"),
    Watch_VIP_Promotion("Watch_VIP_Promotion", "看VIP促销按钮"),

    Speak_Found("Speak_Found", "讲发现按钮"),
    Speak_Done("Speak_Done", "讲我要讲"),
    Speak_My_Stuff("Speak_My_Stuff", "讲我的作品"),
    VIP_VIP_Promotion("VIP_VIP_Promotion", "VIP页促销按钮"),
    VIP_Hot_Sell("VIP_Hot_Sell", "热销"),
    VIP_ALL("VIP_ALL", "全部"),
    VIP_Purchased("VIP_Purchased", "已购买"),

    Home_Banner_Click("Home_Banner_Click", "点击Banner图"),
    Home_Tab_Click("Home_Tab_Click", "点击首页顶部标签"),
    Home_Content_Click("Home_Content_Click", "点击首页的标签内容列表"),
    /**
     * This is the only constant built with a parameter key, so
     * Home_Action_Click.buildParamMap("x") yields a map of "Index" to "x".
     */
    Home_Action_Click("Home_Action_Click", "点击首页广告", "Index"),

    Recharge_Succ_Zhifubao("Recharge_Succ_Zhifubao", "支付宝充值成功状态"),
    Login_Weixin_Click("Login_Weixin_Click", "点击微信登录按钮"),
    Login_Huawei_Button_Click("Login_Huawei_Button_Click", "点击华为登录按钮"),
    Index_Speak_All("Index_Speak_All", "我要讲"),
    Index_Label("Index_Label", "首页labe专辑点击"),
    Good_Lesson("Good_Lesson", "亲子好课"),
    Label_Classif("Label_Classif", "首页自定义分类"),
    Baby_Skip("Baby_Skip", "添加宝宝信息跳过"),
    Index_Listen_Banner("Index_Listen_Banner", "听的banner点击"),
    Must_Listen_Login("Must_Listen_Login", "必听登录"),

    Player_Activity_Click("Player_Activity_Click", "播放页面活动入口点击量"),
    Classify_All("Classify_All", "全部分类里面的点击事件"),

    Index_Speak_Ispeak_details_Challengebtn("Index_Speak_Ispeak_details_Challengebtn", "我来讲词文详情页我来挑战按钮"),
    /**
     * Two constants are declared on this one line; both follow the usual rule that the code equals
     * the constant name.
     */
    Index_Speak_Ispeak_details_Ispeakbtn("Index_Speak_Ispeak_details_Ispeakbtn", "我来讲词文详情页我来讲按钮"), Index_Speak_list_Ispeakbtn("Index_Speak_list_Ispeakbtn", "我来讲首页列表我要讲按钮"),
    Search_Result_Click("Search_Result_Click", "从搜索结果中点击"),
    Search_Popular("Search_Popular", "搜索页热门搜索"),
    Index_Search("Index_Search", "首页搜索框"),
    Like_Another("Like_Another", "猜你喜欢换一批"),
    Index_Vip7_Free_Receive("Index_Vip7_Free_Receive", "首页亲宝见面礼免费领取"),
    Index_Vip7_Popup("Index_Vip7_Popup", "首页亲宝见面礼"),
    Vip7_Free_Receive("Vip7_Free_Receive", "亲宝见面礼免费领取"),
    Baby_Completed("Baby_Completed", "添加宝贝完成填写"),
    Index_Listen_Preferential("Index_Listen_Preferential", "首页特惠"),
    Must_Listen_Start("Must_Listen_Start", "首页必听");

    /**
     * Human-readable label for the event, returned by desc().
     */
    private String desc;
    /**
     * Event code returned by value(); for most constants it equals the constant name.
     */
    private String code;
    /**
     * Key under which the first parameter value is stored by buildParamMap; it is set only by the
     * three- and four-argument constructors, and stays null for constants built with the
     * two-argument one.
     */
    private String paramKey1;
    /**
     * Key for the second parameter value in the two-argument buildParamMap; no constant declared
     * here passes it, so it stays null for all of them.
     */
    private String paramKey2;

    /**
     * Holds the map most recently built by either buildParamMap overload for this constant; it is
     * replaced on each call and shared by all callers of the constant.
     */
    private HashMap<String, String> map;

    /**
     * Used by nearly every constant; leaves both parameter keys null.
     */
    UMPoint(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Adds the first parameter key, as Home_Action_Click uses with "Index".
     */
    UMPoint(String code, String desc, String paramKey1) {
        this.code = code;
        this.desc = desc;
        this.paramKey1 = paramKey1;
    }

    /**
     * Sets both parameter keys so the two-value buildParamMap can place each value under its own
     * key.
     */
    UMPoint(String code, String desc, String paramKey1, String paramKey2) {
        this.code = code;
        this.desc = desc;
        this.paramKey1 = paramKey1;
        this.paramKey2 = paramKey2;
    }

    /**
     * Creates a fresh HashMap on each call, stores it in the map field, and puts the value under
     * paramKey1; a map returned by an earlier call stays a separate object and is not changed by
     * later calls.
     */
    public HashMap<String, String> buildParamMap(String paramValue) {
        map = new HashMap<>();
        map.put(paramKey1, paramValue);
        return map;
    }

    /**
     * Puts the first value under paramKey1 and then the second under paramKey2; if both keys are
     * equal, the second put replaces the first, leaving a single entry holding paramValue2.
     */
    public HashMap<String, String> buildParamMap(String paramValue1, String paramValue2) {
        map = new HashMap<>();
        map.put(paramKey1, paramValue1);
        map.put(paramKey2, paramValue2);
        return map;
    }

    /**
     * Returns the description given at construction, for display rather than for identifying the
     * event.
     */
    public String desc() {
        return desc;
    }

    /**
     * Returns the event code, which is the value to use when the event must be identified, since
     * for some constants it differs from name().
     */
    public String value() {
        return code;
    }
}
