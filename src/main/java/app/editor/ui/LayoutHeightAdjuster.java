/*
 * Resizes the editor's pager and main panel on each layout pass, based on how much the window's
 * visible frame has shrunk since this listener was built. It writes the computed offset to the
 * static PipBlurActivity.textCursorOffset and uses it as the pager height while text editing is
 * on. Otherwise it hides the soft keyboard and restores the pager height stored in the activity.
 * The main panel's target height is a band of 70 scaled by density plus that stored height.
 */
package app.editor.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;
import com.dalladex.pipblurphotoeditor.R;

public class LayoutHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener 
{

public final PipBlurActivity activity;
public final Rect visibleFrame;

public LayoutHeightAdjuster(PipBlurActivity activity)
{
	this.activity = activity;
	visibleFrame = new Rect();
	// The baseline frame is taken once here and every later shrink is measured against it, so
	// building this while the frame is already reduced skews all offsets.
	this.activity.findViewById(R.id.coordinatorLayout).getWindowVisibleDisplayFrame(visibleFrame);
}

@Override
public void onGlobalLayout()
{
  	System.out.println("QSSSSSSSSSSSSSSSSSSSWSEEEEEEEEEEEEEw "+this.activity.density);
  
  Rect newVisibleFrame = new Rect();
  
  this.activity.findViewById(R.id.coordinatorLayout).getWindowVisibleDisplayFrame(newVisibleFrame);
  int newHeight = this.activity.findViewById(R.id.coordinatorLayout).getRootView().getHeight();
  
  System.out.println("!!!!!!!!!!!!!!!!!!! screeheight"+newHeight);
  
  
  // Release versions starting with 4. or 5., and every one starting with 6. (6.0.1 included), take
  // root height minus the band minus the shrink; any other version takes the shrink alone.
  // Example: root 1920, density 2, and frames of 1800 then 1000 give 1920 - 140 - 800 = 980, or
  // 800 on other versions.
  if(this.activity.releaseVersion.startsWith("4.") || this.activity.releaseVersion.startsWith("5."))
    {
        PipBlurActivity.textCursorOffset
        		=(int)( (newHeight - (70 * this.activity.density)) -  
        	(visibleFrame.height() - newVisibleFrame.height()) );
        	
    }
    else if(this.activity.releaseVersion.equals("6.0.1"))
    {
        PipBlurActivity.textCursorOffset = (int) ((newHeight - 70*this.activity.density) - 
                                      (visibleFrame.height() - newVisibleFrame.height()));
        
    }
    else
    if(!this.activity.releaseVersion.startsWith("6."))
    {
        PipBlurActivity.textCursorOffset = (int) (visibleFrame.height() - newVisibleFrame.height());
        
    }
    else
    {
        PipBlurActivity.textCursorOffset
            = (int) ( (newHeight - 70*this.activity.density) -
                (visibleFrame.height() - newVisibleFrame.height()) );
                
    }
    
    // Heights before this pass: params are set again only when one changed, since setting them
    // requests another layout, which would call this listener again without end.
    int pagerHeightBefore = this.activity.findViewById(R.id.viewpager1).getLayoutParams().height;
    int panelHeightBefore = this.activity.findViewById(R.id.coordinatorLayout).getLayoutParams().height;
    View viewPagerLayout;
    ViewGroup.LayoutParams pagerLayoutParams;
    if(PipBlurActivity.isTextEditing)
    {
    	 viewPagerLayout = this.activity.findViewById(R.id.viewpager1);   
       	 pagerLayoutParams = viewPagerLayout.getLayoutParams();
        
        pagerLayoutParams.height = PipBlurActivity.textCursorOffset;
        
        // The non-editing branch and the panel height below both read this stored value.
        this.activity.pagerHeight = pagerLayoutParams.height;
        
        
    }
    else
    {
    
    	this.activity.hideSoftKeyboard(PipBlurActivity.enterTextField);
    	 viewPagerLayout = this.activity.findViewById(R.id.viewpager1);   
         pagerLayoutParams = viewPagerLayout.getLayoutParams();
        // If editing never ran, pagerHeight still holds its initial value.
        pagerLayoutParams.height = this.activity.pagerHeight;
        
        
    }
    
   if (pagerLayoutParams.height != pagerHeightBefore)
   viewPagerLayout.setLayoutParams(pagerLayoutParams);
   
   View mainLayout = this.activity.findViewById(R.id.coordinatorLayout);   
	 ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
    
	  // Band plus stored pager height. Example: density 2 and pagerHeight 1080 give 1220.
	  layoutParams.height = (int) (70*this.activity.density + this.activity.pagerHeight);
	  
	  if (layoutParams.height != panelHeightBefore)
	  mainLayout.setLayoutParams(layoutParams);

  
}

}
