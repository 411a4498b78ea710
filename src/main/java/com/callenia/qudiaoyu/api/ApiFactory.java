package com.callenia.qudiaoyu.api;

/**
 * 数据接口工厂
 * 
 */
public class ApiFactory {

	/**
	 * Eager singleton created when the class loads. It holds no state: every getter builds a new
	 * API object on each call.
	 */
	private static ApiFactory mInstance = new ApiFactory();

	/**
	 * Private so the shared instance from getInstance is the only one.
	 */
	private ApiFactory() {
	}

	public static ApiFactory getInstance() {
		return mInstance;
	}

	/**
	 * 首页列表接口
	 * 
	 * @return 数据接口
	 */
	public FirstApi getFirstApi(boolean cacheable) {
		return new FirstApi(cacheable);
	}

	/**
	 * 钓鱼圈列表接口
	 * 
	 * @return 数据接口
	 */
	public YuboListApi getYuboListApi(boolean cacheable) {
		return new YuboListApi(cacheable);
	}

	/**
	 * 钓鱼圈详细内容接口
	 * 
	 * @return 数据接口
	 */
	public YuboApi getYuboApi(boolean cacheable) {
		return new YuboApi(cacheable);
	}

	/**
	 * 获取发表评论所要验证的id接口
	 * 
	 * @return 数据接口
	 */
	public CheckPostApi getCheckPostApi(boolean cacheable) {
		return new CheckPostApi(cacheable);
	}

	/**
	 * 发现频道接口
	 * 
	 * @return 数据接口
	 */
	public FindFirstApi getFindFirstApi(boolean cacheable) {
		return new FindFirstApi(cacheable);
	}

	/**
	 * 我的渔评论列表接口
	 * 
	 * @return 数据接口
	 */
	public MyCommentListApi getMyCommentListApi(boolean cacheable, int type) {
		// type is passed through unchanged; its meaning is defined by MyCommentListApi.
		return new MyCommentListApi(cacheable, type);
	}

	/**
	 * 我赞过的渔评论列表接口
	 * 
	 * @return 数据接口
	 */
	public MyPraiseListApi getMyPraiseListApi(boolean cacheable, int type) {
		// type is passed through unchanged to MyPraiseListApi.
		return new MyPraiseListApi(cacheable, type);
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 数据接口
	 */
	public UserProfileApi getUserProfileApi(boolean cacheable) {
		return new UserProfileApi(cacheable);
	}

	/**
	 * 搜索热门关键字信息
	 * 
	 * @return 数据接口
	 */
	public HotSearchApi getHotSearchApi(boolean cacheable) {
		return new HotSearchApi(cacheable);
	}

	/**
	 * 钓鱼圈的点赞列表接口
	 * 
	 * @return 数据接口
	 */
	public YuboPraiseListApi getYuboPraiseListApi(boolean cacheable) {
		return new YuboPraiseListApi(cacheable);
	}

	/**
	 * 关注用户列表接口
	 * 
	 * @return 数据接口
	 */
	public FollowListApi getFollowListApi(boolean cacheable) {
		return new FollowListApi(cacheable);
	}

	/**
	 * 粉丝列表接口
	 * 
	 * @return 数据接口
	 */
	public FansListApi getFansListApi(boolean cacheable) {
		return new FansListApi(cacheable);
	}

	/**
	 * 收藏列表接口
	 * 
	 * @return 数据接口
	 */
	public FavorListApi getFavorListApi(boolean cacheable) {
		return new FavorListApi(cacheable);
	}

	/**
	 * 好友列表接口
	 * 
	 * @return 数据接口
	 */
	public ContactListApi getContactListApi(boolean cacheable) {
		return new ContactListApi(cacheable);
	}

	/**
	 * 黑名单列表接口
	 * 
	 * @return 数据接口
	 */
	public BlackListApi getBlackListApi(boolean cacheable) {
		return new BlackListApi(cacheable);
	}

	/**
	 * 获取城市列表接口
	 * 
	 * @return 数据接口
	 */
	public CityListApi getCityListApi(boolean cacheable) {
		return new CityListApi(cacheable);
	}
	
	/**
	 * 根据用户输入内容模糊搜索用户昵称或话题
	 * 
	 * @return 数据接口
	 */
	public SearchApi getSearchApi(boolean cacheable) {
		return new SearchApi(cacheable);
	}

	/**
	 * Getters without a cacheable parameter always pass false. These cover login, posting,
	 * following, uploads and other write actions, whose responses must not be reused from cache.
	 */
	public CheckUsernameApi getCheckUsernameApi() {
		return new CheckUsernameApi(false);
	}

	public LoginApi getLoginApi() {
		return new LoginApi(false);
	}

	public RegisterApi getRegisterApi() {
		return new RegisterApi(false);
	}

	public LogoutApi getLogoutApi() {
		return new LogoutApi(false);
	}

	public YuboPraiseApi getYuboPraiseApi() {
		return new YuboPraiseApi(false);
	}

	/**
	 * 图片上传接口
	 * 
	 * @return 数据接口
	 */
	public UploadPicApi getUploadPicApi() {
		return new UploadPicApi(false);
	}

	/**
	 * 发布钓鱼圈接口
	 * 
	 * @return 数据接口
	 */
	public PostYuboApi getPostYuboApi() {
		return new PostYuboApi(false);
	}

	/**
	 * 渔评评论接口
	 * 
	 * @return 数据接口
	 */
	public SendReplyApi getSendReplyApi() {
		return new SendReplyApi(false);
	}

	/**
	 * 删除钓鱼圈接口
	 * 
	 * @return 数据接口
	 */
	public DeleteYuboApi getDeleteYuboApi() {
		return new DeleteYuboApi(false);
	}

	/**
	 * 关注新用户接口
	 * 
	 * @return 数据接口
	 */
	public FollowUserApi getFollowUserApi() {
		return new FollowUserApi(false);
	}

	/**
	 * 新增的关注粉丝列表接口
	 * 
	 * @return 数据接口
	 */
	public NewFansApi getNewFansApi(boolean cacheable) {
		return new NewFansApi(cacheable);
	}

	/**
	 * 取消关注接口
	 * 
	 * @return 数据接口
	 */
	public UnFollowUserApi getUnFollowUserApi() {
		return new UnFollowUserApi(false);
	}

	/**
	 * 收藏钓鱼圈接口
	 * 
	 * @return 数据接口
	 */
	public FavYuboApi getFavYuboApi() {
		return new FavYuboApi(false);
	}

	/**
	 * 取消收藏钓鱼圈接口
	 * 
	 * @return 数据接口
	 */
	public UnFavYuboApi getUnFavYuboApi() {
		return new UnFavYuboApi(false);
	}

	/**
	 * 更新头像接口
	 * 
	 * @return 数据接口
	 */
	public UploadAvatarApi getUploadAvatarApi() {
		return new UploadAvatarApi(false);
	}

	/**
	 * 将注册用户设置为黑名单用户
	 * 
	 * @return 数据接口
	 */
	public BanUserApi getBanUserApi() {
		return new BanUserApi(false);
	}

	/**
	 * 将用户添加到黑名单
	 * 
	 * @return 数据接口
	 */
	public AddBlackApi getAddBlackApi() {
		return new AddBlackApi(false);
	}

	/**
	 * 举报接口
	 * 
	 * @return 数据接口
	 */
	public ReportApi getReportApi() {
		return new ReportApi(false);
	}

	/**
	 * 创建话题接口
	 * 
	 * @return 数据接口
	 */
	public CreateTopicApi getCreateTopicApi() {
		return new CreateTopicApi(false);
	}

	/**
	 * 编辑话题接口
	 * 
	 * @return 数据接口
	 */
	public EditTopicApi getEditTopicApi() {
		return new EditTopicApi(false);
	}

	/**
	 * 上传横幅图片接口
	 * 
	 * @return 数据接口
	 */
	public UploadBannerApi getUploadBannerApi() {
		// Builds UploadBannerApi, always non-cacheable.
		return new UploadBannerApi(false);
	}

	/**
	 * push SDK认证
	 * 
	 * @return 数据接口
	 */
	public PushSdkApis getPushSdkApis() {
		return new PushSdkApis(false);
	}

	/**
	 * 关注话题
	 * 
	 * @return 数据接口
	 */
	public FollowTopicApi getFollowTopicApi() {
		return new FollowTopicApi(false);
	}

	/**
	 * 取消关注话题
	 * 
	 * @return 数据接口
	 */
	public UnFollowTopicApi getUnFollowTopicApi() {
		return new UnFollowTopicApi(false);
	}

	/**
	 * 提交个人资料-编辑
	 * 
	 * @return 数据接口
	 */
	public EditProfileApi getEditProfileApi() {
		return new EditProfileApi(false);
	}

	/**
	 * 后台话题接口
	 * 
	 * @return 数据接口
	 */
	public TopicListApi getTopicListApi() {
		// Always non-cacheable; the caller cannot choose, unlike the other list getters.
		return new TopicListApi(false);
	}

	/**
	 * 话题主题列表接口
	 * 
	 * @return 数据接口
	 */
	public TopicSubjectApi getTopicSubjectApi(boolean cacheable, int ctid,
			int page) {
		// ctid and page are fixed at construction, so each topic page needs its own API object.
		return new TopicSubjectApi(cacheable, ctid, page);
	}

	/**
	 * 编辑话题简介接口
	 * 
	 * @return 数据接口
	 */
	public EditTopicInducApi getEditTopicInducApi() {
		return new EditTopicInducApi(false);
	}

	/**
	 * 参与的话题星标用户
	 * 
	 * @return 数据接口
	 */
	public TopicStarsApi getTopicStarsApi(boolean cacheable) {
		return new TopicStarsApi(cacheable);
	}

	/**
	 * 关注的话题的成员信息
	 * 
	 * @return 数据接口
	 */
	public TopicMembersApi getTopicMembersApi(boolean cacheable) {
		// Caching is left to the caller, as with the other read-only list getters.
		return new TopicMembersApi(cacheable);
	}
}
