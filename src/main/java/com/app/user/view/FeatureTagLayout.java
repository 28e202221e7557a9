/*
 * A vertical layout whose inflated container gets one FeatureTagItemView per VideoTypeInfo from a
 * home item's navigation payload. Tags share the spare screen width as equal margins. During touch
 * moves where horizontal motion dominates, the first SearchLinearLayout ancestor is told not to
 * finish, and every event is still dispatched normally.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.live.request.NavigationRequest;
import app.net.callback.ScreenUtils2;
import app.video.group.VideoTypeInfo;
import app.homepage.data.HomeDataItem;

import com.app.view.SearchLinearLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class FeatureTagLayout extends LinearLayout {

    public Context context;

    public LinearLayout container;

    /**
     * Position of the previous touch event, updated on down and on every move.
     */
    public float downX;
    public float downY;

    public FeatureTagLayout(Context context) {
        super(context);
        init(context);
    }

    public FeatureTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context =context;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.layout_feature_tag,this);
        container=findViewById(R.id.scroll_container);
    }

    public void bindTags(HomeDataItem item) {
        if(item==null||item.payload==null){
            return;
        }
        // The payload must be a NavigationResult; any other type fails this cast.
        NavigationRequest.NavigationResult results=(NavigationRequest.NavigationResult)item.payload;
        if(results.items==null||results.items.isEmpty()){
            return;
        }
        ArrayList<VideoTypeInfo> tagList=results.items;
        // Old tags are cleared first, so rebinding replaces the row instead of appending to it.
        container.removeAllViews();
        int itemMargin=0;
        int screenWidth= ScreenUtils2.getScreenWidth();
       if(tagList.size()>0) {
            // Each tag is assumed to be 74dp wide when the spare width is computed.
            int itemWidth=ScreenUtils2.dpToPx(74.0F);
            int totalWidth=itemWidth*tagList.size();
            // When the tags are wider than the screen, the margin stays 0 and tags keep default
            // layout params.
            if(screenWidth-totalWidth>=0){
                // integer division, then rounded
                float px=(screenWidth-totalWidth)/(tagList.size()*2);
                itemMargin= (int)(px+0.5F);
            }
       }
        for (int i = 0; i < tagList.size(); i++) {
            VideoTypeInfo info =tagList.get(i);
            FeatureTagItemView tag = new FeatureTagItemView(context);
            if(itemMargin!=0){
                LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                // The first tag's start and the last tag's end get 2px extra.
                int startMargin=(i==0?itemMargin+2:itemMargin);
                int endMargin=(i==tagList.size()-1?itemMargin+2:itemMargin);
                params.setMarginStart(startMargin);
                params.setMarginEnd(endMargin);
                tag.setLayoutParams(params);
            }
            tag.bind(info);
            container.addView(tag);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares against the previous event, not the original down, so each step is
                // judged on its own.
                if(Math.abs(downX-x)>Math.abs(downY-y)){
                    // Walks up the parents until it reaches the first SearchLinearLayout, or runs
                    // out of parents.
                    ViewParent parent=this;
                    while (parent!=null){
                        parent=parent.getParent();
                        if(parent instanceof SearchLinearLayout){
                            SearchLinearLayout dragView=(SearchLinearLayout) parent;
                            dragView.setEnableFinish(false);
                            break;
                        }
                    }
                }
                // Stores this event as the reference point for the next move.
                downX=x;
                downY=y;
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
