package app.context;

import com.solrerio.colorphotoeditor.R;

/**
 * 视图 id 常量，取自 R.id。
 */
public final class ViewIds {

    /**id，关于页应用描述。*/
    public static final int about_app_desc = R.id.about_app_desc;
    /**id，关于页应用图标。*/
    public static final int about_app_icon = R.id.about_app_icon;
    /**id，关于页应用名称。*/
    public static final int about_app_name = R.id.about_app_name;
    /**id，关于页应用缩略图。*/
    public static final int about_app_thumb = R.id.about_app_thumb;
    /**id，关于页应用版本。*/
    public static final int about_app_ver = R.id.about_app_ver;
    /**id，action bar 进度条*/
    public static final int actbar_progress = R.id.actbar_progress;
    /**id，操作0*/
    public static final int action0 = R.id.action0;
    /**id，操作栏*/
    public static final int action_bar = R.id.action_bar;
    /**id，操作栏活动容器*/
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    /**id，操作栏容器*/
    public static final int action_bar_container = R.id.action_bar_container;
    /**id，操作栏根容器*/
    public static final int action_bar_root = R.id.action_bar_root;
    /**id，操作栏微调器*/
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    /**id，操作栏副标题*/
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    /**id，操作栏标题*/
    public static final int action_bar_title = R.id.action_bar_title;
    /**id，操作容器。*/
    public static final int action_container = R.id.action_container;
    /**id，上下文操作栏*/
    public static final int action_context_bar = R.id.action_context_bar;
    /**id，操作分割符。*/
    public static final int action_divider = R.id.action_divider;
    /**id，操作图片。*/
    public static final int action_image = R.id.action_image;
    /**id，操作菜单分割线。*/
    public static final int action_menu_divider = R.id.action_menu_divider;
    /**id，操作菜单显示器。*/
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    /**id，操作模式栏。 */
    public static final int action_mode_bar = R.id.action_mode_bar;
    /**id，操作模式栏的存根 */
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    /**id，操作模式的关闭按钮*/
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    /**id，操作文本标签 */
    public static final int action_text = R.id.action_text;
    /**id，操作列表*/
    public static final int actions = R.id.actions;
    /**id，活动选择器视图内容*/
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    /**id，添加。*/
    public static final int add = R.id.add;
    /**id，警告标题。*/
    public static final int alertTitle = R.id.alertTitle;
    /**id，应用信息布局。*/
    public static final int app_info_layout = R.id.app_info_layout;
    /**id，异步。*/
    public static final int async = R.id.async;
    /**id，自动。*/
    public static final int auto = R.id.auto;
    /**id，阻塞。*/

    public static final int blocking = R.id.blocking;
    /**id，底部位置。*/
    public static final int bottom = R.id.bottom;
    /**id，按钮面板。*/
    public static final int buttonPanel = R.id.buttonPanel;
    /**id，取消操作。*/
    public static final int cancel_action = R.id.cancel_action;
    /**id，中间位置。*/
    public static final int center = R.id.center;
    /**id，复选框。*/
    public static final int checkbox = R.id.checkbox;
    /**id，计时器。*/
    public static final int chronometer = R.id.chronometer;
    /**id，容器。*/
    public static final int container = R.id.container;
    /**id，内容面窗口。 */
    public static final int contentPanel = R.id.contentPanel;
    /**id， Coordinator*/
    public static final int coordinator = R.id.coordinator;
    /**id，自定义。*/
    public static final int custom = R.id.custom;
    /**id，自定义面板视图。*/
    public static final int customPanel = R.id.customPanel;
    /**id，装饰内容父视图。*/
    public static final int decor_content_parent = R.id.decor_content_parent;
    /**id，默认Activity按钮。*/
    public static final int default_activity_button = R.id.default_activity_button;
    /**id，底部面板。*/
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    /**id，设计菜单项操作区。 */
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    /**id，设计菜单项操作区存根。*/
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    /**id，设计菜单项的文本。*/
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    /**id，设计navigation_view.*/
    public static final int design_navigation_view = R.id.design_navigation_view;
    /**id，编辑查询。*/
    public static final int edit_query = R.id.edit_query;
    /**id，结尾位置。*/
    public static final int end = R.id.end;
    /**id，结尾填充。*/
    public static final int end_padder = R.id.end_padder;
    /**id，展开活动按钮。*/
    public static final int expand_activities_button = R.id.expand_activities_button;
    /**id，扩展菜单。*/
    public static final int expanded_menu = R.id.expanded_menu;
    /**id，填充。 */
    public static final int fill = R.id.fill;
    /**id，固定。 */
    public static final int fixed = R.id.fixed;
    /**id， Forever*/
    public static final int forever = R.id.forever;
    /**id，片段视图的根。*/
    public static final int fragment_view_root = R.id.fragment_view_root;
    /**id， Ghost View*/
    public static final int ghost_view = R.id.ghost_view;
    /**id， Home*/
    public static final int home = R.id.home;
    /**id， Horizontal*/
    public static final int horizontal = R.id.horizontal;
    /**id，图标。 */
    public static final int icon = R.id.icon;
    /**id， Icon Group*/
    public static final int icon_group = R.id.icon_group;
    /**id，图像。 */
    public static final int image = R.id.image;
    /**id，信息。 */
    public static final int info = R.id.info;
    /**id，斜体。 */
    public static final int italic = R.id.italic;
    /**id，项目触摸助手前高度。 */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    /**id，大标签。 */
    public static final int largeLabel = R.id.largeLabel;
    /**id，左侧。*/
    public static final int left = R.id.left;
    /**id，行1。 */
    public static final int line1 = R.id.line1;
    /**id，行3。 */
    public static final int line3 = R.id.line3;
    /**id，列表模式。 */
    public static final int listMode = R.id.listMode;
    /**id，列表项。 */
    public static final int list_item = R.id.list_item;
    /**id，加载中。*/
    public static final int loading = R.id.loading;
    /**id，掩盖。*/
    public static final int masked = R.id.masked;
    /**id，媒体的行动。 */
    public static final int media_actions = R.id.media_actions;
    /**id，消息。 */
    public static final int message = R.id.message;
    /**id，迷你。 */
    public static final int mini = R.id.mini;
    /**id，相乘。*/
    public static final int multiply = R.id.multiply;
    /**id，导航头部容器。*/
    public static final int navigation_header_container = R.id.navigation_header_container;
    /**id，无。*/
    public static final int none = R.id.none;
    /**id，正常。*/
    public static final int normal = R.id.normal;
    /**id，通知背景。 */
    public static final int notification_background = R.id.notification_background;
    /**id，通知主列。*/
    public static final int notification_main_column = R.id.notification_main_column;
    /**id，通知主列容器。 */
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    /**id，视差。*/
    public static final int parallax = R.id.parallax;
    /**id，父面板。*/
    public static final int parentPanel = R.id.parentPanel;
    /**id，父矩阵。*/
    public static final int parent_matrix = R.id.parent_matrix;
    /**id， pin*/
    public static final int pin = R.id.pin;
    /**id，圆形进度条。*/
    public static final int progress_circular = R.id.progress_circular;
    /**id，水平进度条。*/
    public static final int progress_horizontal = R.id.progress_horizontal;
    /**id，单选按钮。 */
    public static final int radio = R.id.radio;
    /**id，右侧。*/
    public static final int right = R.id.right;
    /**id，右侧图标。*/
    public static final int right_icon = R.id.right_icon;
    /**id，右侧。*/
    public static final int right_side = R.id.right_side;
    /**id，保存non_transition_alpha。 */
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    /**id，屏幕。 */
    public static final int screen = R.id.screen;
    /**id，滚动指示器向下。 */
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    /**id，滚动指示器向上。*/
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    /**id，滚动视图。*/
    public static final int scrollView = R.id.scrollView;
    /**id，可滚动。*/
    public static final int scrollable = R.id.scrollable;
    /**id，搜索徽章。*/
    public static final int search_badge = R.id.search_badge;
    /**id，搜索栏。*/
    public static final int search_bar = R.id.search_bar;
    /**id，搜索按钮。*/
    public static final int search_button = R.id.search_button;
    /**id，搜索关闭按钮。*/
    public static final int search_close_btn = R.id.search_close_btn;
    /**id，搜索编辑框。*/
    public static final int search_edit_frame = R.id.search_edit_frame;
    /**id，搜索开始按钮。*/
    public static final int search_go_btn = R.id.search_go_btn;
    /**id，搜索放大镜图标。*/
    public static final int search_mag_icon = R.id.search_mag_icon;
    /**id，搜索板。*/
    public static final int search_plate = R.id.search_plate;
    /**id，搜索源文本。 */
    public static final int search_src_text = R.id.search_src_text;
    /**id，搜索语音按钮。*/
    public static final int search_voice_btn = R.id.search_voice_btn;
    /**id，选择对话框列表视图。*/
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    /**id，选择组。*/
    public static final int selection_group = R.id.selection_group;
    /**id，选择布局。*/
    public static final int selections_layout = R.id.selections_layout;
    /**id，设置描述。*/
    public static final int setting_desc = R.id.setting_desc;
    /**id，设置编辑。*/
    public static final int setting_edit = R.id.setting_edit;
    /**id，设置编辑图片按钮。*/
    public static final int setting_edit_image_button = R.id.setting_edit_image_button;
    /**id，设置图标。*/
    public static final int setting_icon = R.id.setting_icon;
    /**id，设置图标存根。*/
    public static final int setting_icon_stub = R.id.setting_icon_stub;
    /**id，设置标签。*/
    public static final int setting_label = R.id.setting_label;
    /**id，设置第1行。*/
    public static final int setting_line_1 = R.id.setting_line_1;
    /**id，设置根。*/
    public static final int setting_root = R.id.setting_root;
    /**id，设置拖动条。*/
    public static final int setting_seek_bar = R.id.setting_seek_bar;
    /**id，设置拖动值。*/
    public static final int setting_seek_value = R.id.setting_seek_value;
    /**id，设置存根。*/
    public static final int setting_stub = R.id.setting_stub;
    /**id，设置开关。*/
    public static final int setting_switch = R.id.setting_switch;
    /**id，快捷方式。*/
    public static final int shortcut = R.id.shortcut;
    /**id，设置容器。*/
    public static final int settings_container = R.id.settings_container;
    /**id，小标签。*/
    public static final int smallLabel = R.id.smallLabel;
    /**id，Snackbar 操作。 */
    public static final int snackbar_action = R.id.snackbar_action;
    /**id，Snackbar 文本。 */
    public static final int snackbar_text = R.id.snackbar_text;
    /**id，垫片。*/
    public static final int spacer = R.id.spacer;
    /**id，拆分操作栏。*/
    public static final int split_action_bar = R.id.split_action_bar;
    /**id，src_atop。*/
    public static final int src_atop = R.id.src_atop;
    /**id，src_in。*/
    public static final int src_in = R.id.src_in;
    /**id，src_over。 */
    public static final int src_over = R.id.src_over;
    /**id，开始。*/
    public static final int start = R.id.start;
    /**id，统计总时长（天）。*/
    public static final int stats_lifetime_day = R.id.stats_lifetime_day;
    /**id，统计总时长（天）标签。*/
    public static final int stats_lifetime_day_label = R.id.stats_lifetime_day_label;
    /**id，统计总时长（小时）。 */
    public static final int stats_lifetime_hour = R.id.stats_lifetime_hour;
    /**id，统计总时长（小时）标签。 */
    public static final int stats_lifetime_hour_label = R.id.stats_lifetime_hour_label;
    /**id， stats_lifetime_min*/
    public static final int stats_lifetime_min = R.id.stats_lifetime_min;
    /**id， stats_lifetime_min_label*/
    public static final int stats_lifetime_min_label = R.id.stats_lifetime_min_label;
    /**id， stats_lifetime_sec*/
    public static final int stats_lifetime_sec = R.id.stats_lifetime_sec;
    /**id， stats_lifetime_sec_label*/
    public static final int stats_lifetime_sec_label = R.id.stats_lifetime_sec_label;
    /**id，状态栏事件内容。 */
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    /**id， Submenu Arrow*/
    public static final int submenuarrow = R.id.submenuarrow;
    /**id，提交的区域。*/
    public static final int submit_area = R.id.submit_area;
    /**id，标签页模式。*/
    public static final int tabMode = R.id.tabMode;
    /**id，转换组标记。*/
    public static final int tag_transition_group = R.id.tag_transition_group;
    /**id，文本。 */
    public static final int text = R.id.text;
    /**id，第二个文本。 */
    public static final int text2 = R.id.text2;
    /**id，文本空格无button.*/
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    /**id，文本空格没标题。*/
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    /**id， 输入框计数器*/
    public static final int textinput_counter = R.id.textinput_counter;
    /**id， 输入框的错误文本*/
    public static final int textinput_error = R.id.textinput_error;
    /**id，时间。*/
    public static final int time = R.id.time;
    /**id，标题。*/
    public static final int title = R.id.title;
    /**id，标题分割线（无自定义）。*/
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    /**id，标题布局。*/
    public static final int title_layout = R.id.title_layout;
    /**id，标题模板。*/
    public static final int title_template = R.id.title_template;
    /**id，顶。*/
    public static final int top = R.id.top;
    /**id，顶部面板。*/
    public static final int topPanel = R.id.topPanel;
    /**id， Touch Outside*/
    public static final int touch_outside = R.id.touch_outside;
    /**id，过渡，其现在的场景。 */
    public static final int transition_current_scene = R.id.transition_current_scene;
    /**id，过渡布局保存。*/
    public static final int transition_layout_save = R.id.transition_layout_save;
    /**id，过渡位置。 */
    public static final int transition_position = R.id.transition_position;
    /**id，过渡场景layoutid缓存。*/
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    /**id，过渡变换。 */
    public static final int transition_transform = R.id.transition_transform;
    /**id，均匀的。*/
    public static final int uniform = R.id.uniform;
    /**id，上层布局。*/
    public static final int upper_layout = R.id.upper_layout;
    /**id，向上(按钮)。 */
    public static final int up = R.id.up;
    /**id，垂直。*/
    public static final int vertical = R.id.vertical;
    /**id，查看偏移助手。*/
    public static final int view_offset_helper = R.id.view_offset_helper;
    /**id，可见。*/
    public static final int visible = R.id.visible;
    /**id，包裹内容。*/
    public static final int wrap_content = R.id.wrap_content;
}
