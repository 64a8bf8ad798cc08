/*
 * Shows a panel of fourteen font buttons and applies the chosen font to the shared text view.
 * onCreateView inflates the layout, looks up each button and registers this fragment as their one
 * click listener. onClick does nothing but warn while the text view is empty. Otherwise it loads
 * the typeface for the tapped button's id from the app assets, stores it in EditorState.fontType
 * and sets it on PipBlurActivity.addTextView. Both the text view and the font are static, so the
 * choice is shared with the rest of the editor.
 */
package app.editor.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;
import com.dalladex.pipblurphotoeditor.R;

public class FontFragment2 extends Fragment implements View.OnClickListener 
{
    /**
     * Buttons for fonts 0 to 13, matching the ids button0 to button13 and the cases in onClick in
     * the same order.
     */
    public Button fontButton0;
    public Button fontButton1;
    public Button fontButton2;
    public Button fontButton3;
    public Button fontButton4;
    public Button fontButton5;
    public Button fontButton6;
    public Button fontButton7;
    public Button fontButton8;
    public Button fontButton9;

    public Button fontButton10;
    public Button fontButton11;
    public Button fontButton12;
    public Button fontButton13;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
  {
	  System.out.println("QQQQQQQQQQQQQQQQQQQQQ enter  1");
	  // Inflated without attaching to the container, since the fragment manager adds the returned
	  // view itself.
	  View view=inflater.inflate(R.layout.fragment_font,container,false);
	  
	  
	  // Each id must exist in fragment_font and name a Button, or the cast or the listener call
	  // below fails.
	  fontButton0 = (Button) view.findViewById(R.id.button0);
	  fontButton1 = (Button) view.findViewById(R.id.button1);
	  fontButton2 = (Button) view.findViewById(R.id.button2);
	  fontButton3 = (Button) view.findViewById(R.id.button3);
	  fontButton4 = (Button) view.findViewById(R.id.button4);
	  fontButton5 = (Button) view.findViewById(R.id.button5);
	  fontButton6 = (Button) view.findViewById(R.id.button6);
	  fontButton7 = (Button) view.findViewById(R.id.button7);
	  fontButton8 = (Button) view.findViewById(R.id.button8);
	  fontButton9 = (Button) view.findViewById(R.id.button9);
	  fontButton10 = (Button) view.findViewById(R.id.button10);
	  fontButton11 = (Button) view.findViewById(R.id.button11);
	  fontButton12 = (Button) view.findViewById(R.id.button12);
	  fontButton13 = (Button) view.findViewById(R.id.button13);
	  
	  // All fourteen buttons share this listener; onClick tells them apart by view id.
	  fontButton0.setOnClickListener(this);
	  fontButton1.setOnClickListener(this);
	  fontButton2.setOnClickListener(this);
	  fontButton3.setOnClickListener(this);
	  fontButton4.setOnClickListener(this);
	  fontButton5.setOnClickListener(this);
	  fontButton6.setOnClickListener(this);
	  fontButton7.setOnClickListener(this);
	  fontButton8.setOnClickListener(this);
	  fontButton9.setOnClickListener(this);
	  fontButton10.setOnClickListener(this);
	  fontButton11.setOnClickListener(this);
	  fontButton12.setOnClickListener(this);
	  fontButton13.setOnClickListener(this);
	
	  return view;    
  }
   
  
    @Override
    public void onClick(View button)
    {
        
    // Reads the static text view owned by the activity, so it must be set before a font is tapped;
    // empty text only shows the toast and changes nothing.
    if (PipBlurActivity.addTextView.getText().length()==0)
    {
        Toast.makeText(getActivity(),"Enter Text", Toast.LENGTH_SHORT).show();        
    }
    else
    {
      switch(button.getId())
      {
    	  case R.id.button0:
    		  // Each tap loads a fresh Typeface from assets; the path must match the asset name
    		  // exactly, including case, spaces and extension.
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/CevicheOne-Regular.ttf");
    	  break;
    	  case R.id.button1:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/misteral.TTF");
    		
    		break;
    	  case R.id.button2:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/Hugs & Kisses xoxo Demo.ttf");
    		
    		break;
    	  case R.id.button3:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/ALGER.TTF");
    		
    		break;
    	  case R.id.button4:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/arialbd.ttf");
    		
    		break;
    	  case R.id.button5:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/harangton.TTF");
    		
    		break;
    	  case R.id.button6:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/brushsci.TTF");
    		
    		break;
    	  case R.id.button7:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/NIAGENG.TTF");
    		
    		break;
    	  case R.id.button8:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/MTCORSVA.TTF");
    		
    		break;
    	  case R.id.button9:
    		  EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/showg.TTF");
    		
    		break;
    	case R.id.button10:
  		 EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/magnet.TTF");
  		
  		break;

    	case R.id.button11:
  		EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/BEBASNEUE.TTF");
  		
  		break;
    	case R.id.button12:
  		EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/arizonia_regular_0.ttf");
  		
  		break;
    	case R.id.button13:
  		EditorState.fontType = Typeface.createFromAsset(getContext().getAssets(),"fonts/Mathlete-Bulky.otf");
  		
  		break;
      }
      
    	  // An id not in the switch leaves the previous fontType, which is applied again.
    	  PipBlurActivity.addTextView.setTypeface(EditorState.fontType,Typeface.NORMAL);
     }
   }
}
