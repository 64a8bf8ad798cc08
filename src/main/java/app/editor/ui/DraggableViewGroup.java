/*
 * Builds a movable, resizable, rotatable overlay: a subclass-supplied main view under a
 * translucent border and four corner handles, all inside one FrameLayout. One touch listener
 * serves the group and its rotate and scale handles, telling them apart by the tags set in the
 * constructor, while delete and edit use click listeners. Pressing the group makes the listener's
 * handler the selection in EditorState, raises it and moves it to the end of the activity's
 * viewList. A second press within 200 ms opens the edit panel. The static centerX, centerY and
 * rotationAngle are shared by all instances and by both handle paths.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;
import com.dalladex.pipblurphotoeditor.R;

// 可以拖动的视图组
public abstract class DraggableViewGroup extends FrameLayout {
    //边框
    public BorderView borderView;
    //改变大小
    public ImageView scaleHandle;
    public ImageView deleteHandle;
    public ImageView editHandle;
    public ImageView rotateHandle;

    /**
     * Last raw screen position of a drag. ACTION_DOWN sets it before any ACTION_MOVE reads it, so
     * the -1 start value is never used in a delta.
     */
    public float dragLastX=-1;
    public float dragLastY=-1;
    //图标边框大小
    public int borderInset=70;

    /**
     * Creates the children, gives each the tag the touch listener dispatches on, and lays them
     * out. getMainView() is called here, before a subclass's own field initializers run, so
     * implementations must not depend on those fields.
     */
    public DraggableViewGroup(Context context) {
        super(context);

        borderView=new BorderView(context);
        scaleHandle=new ImageView(context);
        deleteHandle=new ImageView(context);
        editHandle=new ImageView(context);
        rotateHandle=new ImageView(context);

        //控制图标
        scaleHandle.setImageResource(R.drawable.zoomin_sticker);
        deleteHandle.setImageResource(R.drawable.canceltext);
        editHandle.setImageResource(R.drawable.editing);
        rotateHandle.setImageResource(R.drawable.rotationtext);

        // touchListener compares against these exact tag strings; a tag changed here without the
        // matching equals() check leaves that view's gestures unhandled.
        setTag("DraggableViewGroup");
        borderView.setTag("iv_border");
        scaleHandle.setTag("iv_scale");
        deleteHandle.setTag("iv_delete");
        editHandle.setTag("iv_edit");
        rotateHandle.setTag("iv_rotate");


        // The visible frame is this background drawable at 30% opacity, drawn between the main
        // view and the handles.
        borderView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_backtext));
        borderView.setAlpha(0.3f);



        // At densityDpi 480, dpToPx gives 480 / 180 * 26 = 69 px handles, a 34 px padding and a
        // 400 x 400 px group.
        int handlesize = dpToPx(26,getContext());
        int padding=handlesize/2;
        int wrapWidth=dpToPx(150,getContext());
        int wrapHeight=dpToPx(150,getContext());



        //整体大小
        LayoutParams layoutParams;
        layoutParams = new LayoutParams(wrapWidth,wrapHeight);
        //主视图
        LayoutParams params0 =  new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The main view and the border are both inset by half a handle on every side, so the
        // centre of each corner handle sits on a corner of the framed content.
        params0.setMargins(padding,padding,padding,padding);
        //边框
        LayoutParams params1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params1.setMargins(padding,padding,padding,padding);
        //大小
        LayoutParams params2 = new LayoutParams(handlesize,handlesize);
        params2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        //删除
        LayoutParams params3 = new LayoutParams(handlesize,handlesize);
        params3.gravity = Gravity.TOP | Gravity.RIGHT;
        //编辑
        LayoutParams params4 = new LayoutParams(handlesize,handlesize);
        params4.gravity = Gravity.TOP | Gravity.LEFT;
        //旋转
        LayoutParams params5 = new LayoutParams(handlesize,handlesize);
        params5.gravity = Gravity.BOTTOM | Gravity.LEFT;

        //设置布局参数
        setLayoutParams(layoutParams);

        //添加子view
        addView(getMainView(),params0);
        // Add order sets drawing order: the main view is painted first, the border over it, and
        // the four handles on top, where they also get touches before the views below them.
        addView(borderView,params1);
        addView(scaleHandle,params2);
        addView(deleteHandle,params3);
        addView(editHandle,params4);
        addView(rotateHandle,params5);

        //设置拖动
        setOnTouchListener(touchListener);
        // Only the group and these two handles go through touchListener; the delete and edit
        // handles get click listeners alone.
        rotateHandle.setOnTouchListener(touchListener);
        scaleHandle.setOnTouchListener(touchListener);

        //删除点击事件
        deleteHandle.setOnClickListener(new DeleteClickListener(this));
        //编辑点击事件
        editHandle.setOnClickListener(new EditClickListener(this));

        int width = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;



    }

    /**
     * Whenever it is non-null it must be an ActionBinding, because the touch code casts it without
     * a check. A null listener skips selection, list reordering and the edit-panel step, but
     * dragging still works.
     */
    public OperationListener listener;

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the content view placed beneath the border; it is called once, from the
     * constructor.
     */
    public abstract View getMainView();

    //获取封装的文本view
    public abstract StickerTextView getCurrentTextView();






    /**
     * Declares no methods; it only types the listener field, which the touch code treats as an
     * ActionBinding.
     */
    public abstract interface OperationListener{

    }

    /**
     * Start of the current double-tap window in System.currentTimeMillis() units; it stays 0 until
     * the first press, so that press always opens a new window.
     */
    public long lastTapTime;
    public float lastRawX=-1, lastRawY=-1;
    public float rotateStartX=-1, rotateStartY=-1;
    /**
     * Static, so one value is shared by every instance; each rotate-handle move recomputes it from
     * scratch.
     */
    public static double rotationAngle;//旋转角度
    public boolean isRotating;//是否正在旋转
    /**
     * Screen-space reference point, static and shared. Rotate moves set it to the group's centre,
     * while a scale-handle press overwrites it with a point a quarter of the way in from the
     * top-left corner.
     */
    public static double centerX;
    public static double centerY;

    public float scaleStartX;
    public float scaleStartY;


    /**
     * Dispatches on the touched view's tag. It returns true in every case except a scale move
     * outside the lower-right quadrant, so each view keeps receiving the rest of its gesture.
     */
    public View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //点击移动
            if(view.getTag().equals("DraggableViewGroup")){
                //隐藏多余的控制点
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are taken in raw screen coordinates, so they stay correct while
                        // the group itself moves under the finger.
                        float dx = event.getRawX() - dragLastX;
                        float dy = event.getRawY() - dragLastY;


                        //新的父控件位置
                        float newX = DraggableViewGroup.this.getX() + dx;
                        float newY =DraggableViewGroup. this.getY() + dy;


                        //左边界
                        if (newX < -100) {
                            newX = -100;
                        }
                        //右边界
                        if (newX > EditorState.photoArea.getWidth() -150) {
                            newX = EditorState.photoArea.getWidth() -150;
                        }
                        //上边界
                        if (newY < -100) {
                            newY = -100;
                        }
                        //下边界
                        if (newY > EditorState.photoArea.getHeight()  -150) {
                            newY = EditorState.photoArea.getHeight() -150;
                        }


                        DraggableViewGroup.this.setX(newX);
                        DraggableViewGroup.this.setY(newY);
                        // Storing the position after each move makes the next delta relative to
                        // this move, not to the press point.
                        dragLastX = event.getRawX();//类变量
                        dragLastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        dragLastX = event.getRawX();
                        dragLastY = event.getRawY();

                        // Selection step: closes the soft keyboard, hides the controls of the
                        // previous EditorState.currentTextView, then makes the listener's handler
                        // the current one, shows its controls and raises it above its siblings.
                        if(listener!=null){
                            ActionBinding actionBinding = (ActionBinding) listener;
                            //edittext 关闭键盘
                            actionBinding.activity.hideSoftKeyboard(PipBlurActivity.enterTextField);
                            //隐藏其他控制点
                            if(EditorState.currentTextView!=null){
                                EditorState.currentTextView.setControlItemsHidden(true);//The previously selected text hides its control items
                            }
                            //当前被选中的文本
                            EditorState.currentTextView=actionBinding.actionHandler;
                            EditorState.currentTextView.setControlItemsHidden(false);//打开对象的控制点
                            EditorState.currentTextView.bringToFront();//将当前视图提到最前面
                        }

                        // 将当前视图置于viewList列表的顶部
                        if(listener!=null){
                            ActionBinding actionBinding = (ActionBinding) listener;
                            // Mirrors the z-order change in viewList by moving the handler to the
                            // end. The handler is expected to be in the list, an element that is
                            // already last is left in place, and the removed element is cast to
                            // StickerTextView.
                            int index = actionBinding.activity.viewList.indexOf(actionBinding.actionHandler);
                            if(index!=actionBinding.activity.viewList.size()-1){
                                StickerTextView sticker =(StickerTextView) actionBinding.activity.viewList.remove(index);
                                actionBinding.activity.viewList.add(actionBinding.activity.viewList.size(),sticker);  // 将当前视图置于viewList列表的顶部，这里将当前视图设置为贴纸视图
                            }
                        }

                        // Double-tap detection. A press more than 200 ms after lastTapTime only
                        // records its time; a press within 200 ms enters edit mode without
                        // updating it. With presses at 1000, 1150 and 1300 ms, the second opens
                        // the editor and the third, 300 ms after the first, starts a new window.
                        long lastTapTimeMs = System.currentTimeMillis();
                        if (lastTapTimeMs - lastTapTime > 200) {
                            lastTapTime = lastTapTimeMs;
                        } else {
                            if(listener!=null){
                                ActionBinding actionBinding = (ActionBinding) listener;
                                // The selected text's font, alpha and colour, plus the opacity
                                // seek bar progress, are copied into EditorState before the panel
                                // is shown; this reads the currentTextView set by the selection
                                // step above.
                                EditorState.editMode = true;
                                PipBlurActivity.loadTextState();
                                //打开编辑对象键盘
                                PipBlurActivity.keyboard.b(0).a();
                                //保存当前编辑所选文本
                                EditorState.fontType = EditorState.currentTextView.getFontType();
                                EditorState.alphaValue = EditorState.currentTextView.getAlphaValue();
                                EditorState.seekProgress = EditorState.opacitySeekBar.getProgress();
                                EditorState.textColor = EditorState.currentTextView.getTextColor();

                                //设置视图可见
                                EditorState.editPanel.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
            //点击旋转
            else if (view.getTag().equals("iv_rotate")) {
                // 标记正在旋转
                isRotating = true;

                // Only ACTION_MOVE is handled. The press changes nothing, so the first move
                // already rotates.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:


                        //DraggableViewGroup的左边距
                        float left =DraggableViewGroup.this.getX();

                        //布局的父控件
                        View wrap = (View) DraggableViewGroup.this.getParent();

                        //wrap的左边距
                        float wrapLeft = wrap.getX();

                        //状态栏高度
                        int statusBarHeight = 0;
                        // getY() of the group and of its parent are layout offsets, while
                        // getRawY() is measured from the top of the screen; adding the status bar
                        // height moves the centre into that screen space.
                        int resourceId = DraggableViewGroup.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = DraggableViewGroup.this.getResources().getDimensionPixelSize(resourceId);
                        }

                        //DraggableViewGroup的中点x值
                        centerX = left+wrapLeft+DraggableViewGroup.this.getWidth()/2f;

                        float top = DraggableViewGroup.this.getY();
                        float wrapTop = wrap.getY();
                        centerY = (double) (top+wrapTop)+statusBarHeight+DraggableViewGroup.this.getHeight()/2f;

                        // 计算旋转角度
                        rotationAngle = Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX) * 180 / Math.PI;
                        // 更新旋转角度
                        DraggableViewGroup.this.setRotation((float)rotationAngle - 135);

                        // The scale handler also reads these shared last-position fields.
                        lastRawX =event.getRawX();
                        lastRawY = event.getRawY();
                        break;
                }
                //点击缩放
            } else if (view.getTag().equals("iv_scale")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        //以下取值未使用
                        float left =DraggableViewGroup.this.getX();

                        //布局的父控件
                        View wrap = (View) DraggableViewGroup.this.getParent();

                        //wrap的左边距
                        float wrapLeft = wrap.getX();

                        //状态栏高度
                        int statusBarHeight = 0;
                        int resourceId = DraggableViewGroup.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = DraggableViewGroup.this.getResources().getDimensionPixelSize(resourceId);
                        }

                        float top = DraggableViewGroup.this.getY();
                        float wrapTop = wrap.getY();



                        //上次的点到中心点的距离
                        double d1 = pointDistance(DraggableViewGroup.this, centerX, centerY, lastRawX, lastRawY);
                        //当前点到中心点的距离
                        double d2 = pointDistance(DraggableViewGroup.this, centerX, centerY, event.getRawX(), event.getRawY());


                        //上次的点到中心点的距离
                        double w1 = pointDistanceAlt(DraggableViewGroup.this, centerX, centerY, lastRawX, lastRawY);
                        //当前点到中心点的距离
                        double w2 = pointDistanceAlt(DraggableViewGroup.this, centerX, centerY, event.getRawX(), event.getRawY());

                        //设置最小高度和宽度
                        int minheight=dpToPx(150,getContext());



                        //往右下角拖动
                        if (event.getRawX() > centerX &&
                                event.getRawY() > centerY) {
                            //放大

                            if (d2 > d1) {
                                //y轴移动长度
                                double dy = Math.abs(event.getRawY() - lastRawY);
                                System.out.println("@@@@@@@@@@@");
                                ViewGroup.LayoutParams param =DraggableViewGroup.this.getLayoutParams();
                                // Height changes by the absolute vertical step. At a height of 400
                                // px, a move from raw y 800 to 830 that increases the distance
                                // gives 430 px. This arithmetic assumes height holds a pixel size,
                                // as the constructor sets it.
                                param.height = (int) (param.height + dy);
                                //缩小
                            } else if (d2 < d1 && DraggableViewGroup.this.
                                    getLayoutParams().height > minheight / 2) {
                                System.out.println("!!!!!!!");
                                //y轴移动长度
                                double dy = Math.abs(event.getRawY() - lastRawY);
                                ViewGroup.LayoutParams param = DraggableViewGroup.this.getLayoutParams();
                                // The half-minimum check runs before the subtraction, so one step
                                // can end below it: 210 - 30 = 180 with a 200 px limit.
                                param.height = (int) (param.height - dy);
                            }
                            if (w2 > w1) {
                                System.out.println("^^^^^^^");
                                //x轴移动长度
                                double dx = Math.abs(event.getRawX() - lastRawX);

                                double wq = event.getRawX();

                                ViewGroup.LayoutParams param = DraggableViewGroup.this.getLayoutParams();
                                // Width uses the horizontal step under the same test. A diagonal
                                // drag therefore scales both sides together, while a purely
                                // vertical drag has dx = 0 and changes only the height.
                                param.width = (int) (param.width + dx);
                            } else if (w2 < w1 && DraggableViewGroup.this.getLayoutParams().width > minheight / 2) {
                                System.out.println("%%%%%%");
                                double dx = Math.abs(event.getRawX() - lastRawX);
                                double wq = event.getRawX();
                                ViewGroup.LayoutParams param = DraggableViewGroup.this.getLayoutParams();
                                param.width = (int) (param.width - dx);
                            }
                            //记录本次位置
                            lastRawX =event.getRawX();
                            lastRawY = event.getRawY();
                            //刷新视图
                            DraggableViewGroup.this.postInvalidate();
                            //刷新布局
                            DraggableViewGroup.this.requestLayout();
                        } else {
                            // Outside the lower-right quadrant the move is not consumed, and
                            // lastRawX/lastRawY keep their old values, so the next in-quadrant
                            // move is measured from the last position that caused a resize.
                            return false;
                        }

                        break;
                    }
                    // The press fixes the reference point for the whole resize: a quarter of the
                    // width and height in from the group's top-left, in the same screen space as
                    // the rotation centre. For a 400 x 400 group at x 100 inside a parent at x 0,
                    // centerX is 200.
                    case MotionEvent.ACTION_DOWN: {
                        float wx =DraggableViewGroup.this.getX();
                        float wy = DraggableViewGroup.this.getY();
                        // The first move is compared against the press point.
                        lastRawX =event.getRawX();
                        lastRawY = event.getRawY();

                        int width = DraggableViewGroup.this.getLayoutParams().width;
                        int height = DraggableViewGroup.this.getLayoutParams().height;
                        scaleStartX = event.getRawX();
                        scaleStartY = event.getRawY();
                        //DraggableViewGroup的左边距
                        float left =DraggableViewGroup.this.getX();
                        //布局的父控件
                        View wrap = (View) DraggableViewGroup.this.getParent();
                        //wrap的左边距
                        float wrapLeft = wrap.getX();

                        //缩放参考点
                        centerX = left+wrapLeft+ DraggableViewGroup.this.getWidth()/4f;

                        //状态栏高度
                        int statusBarHeight = 0;
                        int resourceId = DraggableViewGroup.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            statusBarHeight = DraggableViewGroup.this.getResources().getDimensionPixelSize(resourceId);
                        }
                        float top = DraggableViewGroup.this.getY();
                        float wrapTop = wrap.getY();
                        centerY = (double) (top+wrapTop)+statusBarHeight+ DraggableViewGroup.this.getHeight()/4f;
                        break;
                    }
                    case MotionEvent.ACTION_UP:

                        System.out.println("%%%%%%%%%%%%%%%%%%%%%%");
                        break;
                }
            }

            return true;
        }
    };











    //边框绘建类
    public class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Cast to FrameLayout's LayoutParams, which the constructor supplies through params1
            // along with the margins read below.
            LayoutParams lp = (LayoutParams) getLayoutParams();

            // 将边框矩形向内偏移borderInset
            Rect borderRect = new Rect(borderInset, borderInset, canvas.getWidth() - borderInset, canvas.getHeight() - borderInset);
            // 调整边框矩形以处理边框周围的边距
            borderRect.left = getLeft() - lp.leftMargin;
            borderRect.top = getTop() - lp.topMargin;
            borderRect.right = getRight() - lp.rightMargin;
            borderRect.bottom = getBottom() - lp.bottomMargin;

            Paint framePaint = new Paint();
            //框宽
            framePaint.setStrokeWidth(7);
            //颜色
            framePaint.setColor(Color.TRANSPARENT);
            //风格
            framePaint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(borderRect, framePaint);
        }
    }


    // 重写onDraw方法
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Euclidean distance between (x1, y1) and (x2, y2); for example, (0, 0) to (3, 4) gives 5.
     */
    public static double pointDistance(DraggableViewGroup group, double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(y2 - y1, 2) +
                Math.pow(x2 - x1, 2));
    }

    /**
     * Same distance as pointDistance with the squared terms added in the other order, which gives
     * an identical result.
     */
    public static double pointDistanceAlt(DraggableViewGroup group, double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) +
                Math.pow(y2 - y1, 2));
    }

    //设置所有控件隐藏 除展示层的
    public void setControlItemsHidden(boolean isHidden){
        // INVISIBLE rather than GONE keeps the border and handles in the layout, so hiding them
        // never shifts the main view, and invisible handles stop receiving touches.
        if(isHidden){
            borderView.setVisibility(View.INVISIBLE);
            scaleHandle.setVisibility(View.INVISIBLE);
            deleteHandle.setVisibility(View.INVISIBLE);
            editHandle.setVisibility(View.INVISIBLE);
            rotateHandle.setVisibility(View.INVISIBLE);

        }else {
            borderView.setVisibility(View.VISIBLE);
            scaleHandle.setVisibility(View.VISIBLE);
            deleteHandle.setVisibility(View.VISIBLE);
            editHandle.setVisibility(View.VISIBLE);
            rotateHandle.setVisibility(View.VISIBLE);

        }
    }

    //dp转屏幕参数
    public static int dpToPx(float dp, Context context) {
        // Scales by densityDpi / 180: at densityDpi 480, 150 dp becomes 400 px and 26 dp becomes
        // 69 px, with the int cast truncating the fraction.
        return (int) (context.getResources().getDisplayMetrics().densityDpi / 180f * dp);
    }



}
