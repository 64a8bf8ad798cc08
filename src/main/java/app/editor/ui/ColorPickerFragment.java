/*
 * Shows a palette of color swatches and an opacity seek bar that style the editor's text overlay,
 * PipBlurActivity.addTextView. onCreateView fills colorHexes, stores the seek bar in the static
 * EditorState, and schedules createPaletteNew 500 ms later. createPaletteNew builds the swatches
 * and tags each one with its 1-based palette index. onClick turns that tag back into a color,
 * stores it in EditorState.textColor and applies it to the text view. Moving the seek bar writes
 * EditorState.seekProgress and alphaValue and sets the text view's alpha.
 */
package app.editor.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalladex.pipblurphotoeditor.PipBlurActivity;
import com.dalladex.pipblurphotoeditor.R;

import java.util.ArrayList;

public class ColorPickerFragment extends Fragment implements View.OnClickListener {
    /**
     * Palette hex strings, read with index tag - 1. Entries are appended on every onCreateView
     * call, so a recreated view leaves the list holding the palette twice, and tags 1..35 still
     * read the first copy.
     */
    public ArrayList<String> colorHexes;

    /**
     * Swatches indexed by their tag, 1..35; slot 0 is never filled.
     */
    public ImageButton[] colorButtons;
    /**
     * Swatch currently highlighted in amber; null until the first accepted click.
     */
    public ImageButton selectedButton;


    public ScrollView colorsScrollView;


    /**
     * Swatch edge in pixels, a sixth of the screen width.
     */
    public int buttonSize;

    /**
     * Gap unit between swatches; each side margin is this divided by 2.5.
     */
    public int buttonSpacing;
    public int screenWidth;

    /**
     * Posts the delayed palette build; onDestroyView clears everything pending on it.
     */
    public Handler paletteHandler;

    /**
     * The list exists before onCreateView runs, which only appends to it.
     */
    public ColorPickerFragment() {
        colorHexes = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        System.out.println("QQQQQQQQQQQQQQQQQQQQQ enter  2");
        // Kept in the static EditorState so the listener below and other code read the same bar.
        EditorState.opacitySeekBar = view.findViewById(R.id.color_opacity);
        colorsScrollView = view.findViewById(R.id.font_colors_scrollview);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        final float scale = getResources().getDisplayMetrics().density;
        // Sizes make five swatches fill one row: at 1080 px, buttonSize is 180, buttonSpacing is
        // 45 and each margin is 18, so 5 × (180 + 36) = 1080.
        buttonSize = (screenWidth / 6); // button size of blank view
        buttonSpacing = (buttonSize / 4);  //button spacing


        // Palette colors; a button's tag is its 1-based index in this list
        colorHexes.add("#d50000");
        colorHexes.add("#C51162");
        colorHexes.add("#AA00FF");
        colorHexes.add("#6200EA");
        colorHexes.add("#304FFE");
        colorHexes.add("#0091EA");
        colorHexes.add("#00B8D4");
        colorHexes.add("#00BFA5");
        colorHexes.add("#00C853");
        colorHexes.add("#64DD17");
        colorHexes.add("#AEEA00");
        colorHexes.add("#FF6D00");
        colorHexes.add("#DD2C00");
        colorHexes.add("#F50057");
        colorHexes.add("#D500F9");
        colorHexes.add("#FFEA00");
        colorHexes.add("#FFC400");
        colorHexes.add("#546E7A");
        colorHexes.add("#616161");
        colorHexes.add("#5D4037");
        colorHexes.add("#f44336");
        colorHexes.add("#00BCD4");
        colorHexes.add("#4A148C");
        colorHexes.add("#000000");
        colorHexes.add("#1A237E");
        colorHexes.add("#2196F3");
        colorHexes.add("#009688");
        colorHexes.add("#FFC107");
        colorHexes.add("#FF5722");
        colorHexes.add("#FFFFFF");
        colorHexes.add("#E0E0E0");
        colorHexes.add("#8BC34A");
        colorHexes.add("#616161");
        colorHexes.add("#9C27B0");
        colorHexes.add("#00E676");




        // The palette is built 500 ms after the view is created, so colorButtons stays null and
        // the scroll view stays empty until then; a view destroyed before that cancels it.
        paletteHandler = new Handler();
        // Runs on the thread that created the Handler, here the UI thread, so the views can be
        // touched directly.
        paletteHandler.postDelayed(new Runnable() {
            public void run() {
                createPaletteNew();

            }
        }, 500);


        // Seeks seekbar progress
        EditorState.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                EditorState.seekProgress = progress;
                // Maps progress into 0..1, for example 50 of a max of 100 gives 0.5.
                EditorState.alphaValue = (float) EditorState.opacitySeekBar.getProgress() / seekBar.getMax();

                // The 0.14 offset keeps text visible at zero progress: 0.5 becomes an alpha of
                // 0.64 and 0 becomes 0.14.
                PipBlurActivity.addTextView.setAlpha((float) (EditorState.alphaValue+0.14));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every callback and message queued on this handler, including a
        // palette build that has not run yet.
        paletteHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        // With empty text the click only shows a toast; the selection and the color stay
        // unchanged.
        if (PipBlurActivity.addTextView.getText().length() == 0) {
            Toast.makeText(getActivity(), "Enter Text", Toast.LENGTH_SHORT).show();
        } else {
            EditorState.dialogShown = true;
            // Only one swatch is highlighted at a time, so the previous one goes back to
            // transparent first.
            if (selectedButton!= null) {
                selectedButton.setBackgroundColor(Color.TRANSPARENT);
            }
            selectedButton = (ImageButton) view;
            selectedButton.setBackgroundColor(getResources().getColor(R.color.amber));
            // The tag is the Integer set in createPaletteNew; for example, tag 24 reads
            // colorHexes.get(23), "#000000".
            int index = (int) selectedButton.getTag();
            EditorState.textColor = Color.parseColor(colorHexes.get(index - 1));
            // The color is stored in EditorState before it is applied, so other code sees the same
            // value as the view.
            PipBlurActivity.addTextView.setTextColor(EditorState.textColor);
        }
    }

    /**
     * Builds a vertical stack of seven horizontal rows of five swatches and places it in
     * colorsScrollView. colorHexes must hold at least 35 entries and colorButtons must have room
     * for index 35.
     */
    private void createPaletteNew() {
        // Create Linear layout
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int colors = 36;
        colorButtons = new ImageButton[colors];

        // Each pass fills five indices: the body advances i four times and the for header once
        // more. So i starts rows at 1, 6, 11 … 31, fills 1..35, and stops when it reaches 36.
        for (int i = 1; i < colors; ++i) {
            System.out.println("!!!!!!!!!!! i " + i);
            LinearLayout buttonLayout = new LinearLayout(getContext());
            // One params object is shared by all five swatches in the row, so the width and height
            // set below apply to it once for the whole row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            params.setMargins((int)(buttonSpacing / 2.5), 0, (int)(buttonSpacing / 2.5), 0);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Alpha 00 makes the row background fully transparent.
            buttonLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            // A row is tagged with the index of its first swatch, such as 1, 6 or 11.
            buttonLayout.setTag(i);

            colorButtons[i] = new ImageButton(getContext());
            colorButtons[i].setLayoutParams(params);
            // The zero height from the constructor is replaced here by buttonSize.
            colorButtons[i].getLayoutParams().height = buttonSize;

            colorButtons[i].getLayoutParams().width = buttonSize;

            colorButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setId(i);
            // onClick reads this tag to find the color; it must stay equal to the 1-based palette
            // position.
            colorButtons[i].setTag(i);
            // Rounded square with a 15 px corner radius, filled with the palette color, with a 2
            // px semi-transparent dark outline.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(15);
            shape.setColor(Color.parseColor(colorHexes.get(i-1)));
            shape.setStroke(2, Color.parseColor("#90212121"));
            colorButtons[i].setImageDrawable(shape);

            // Every swatch shares the fragment's onClick.
            colorButtons[i].setOnClickListener(this);
            buttonLayout.addView(colorButtons[i]);

            // The same setup repeats for the next four indices in this row.
            ++i;
            System.out.println("!!!!!!!!!!! i " + i);
            colorButtons[i] = new ImageButton(getContext());
            colorButtons[i].setLayoutParams(params);
            colorButtons[i].getLayoutParams().height = buttonSize;

            colorButtons[i].getLayoutParams().width = buttonSize;

            colorButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setId(i);
            colorButtons[i].setTag(i);
            GradientDrawable shape1 = new GradientDrawable();
            shape1.setCornerRadius(15);
            shape1.setColor(Color.parseColor(colorHexes.get(i-1)));
            shape1.setStroke(2, Color.parseColor("#90212121"));
            colorButtons[i].setImageDrawable(shape1);

            colorButtons[i].setOnClickListener(this);
            buttonLayout.addView(colorButtons[i]);


            ++i;
            System.out.println("!!!!!!!!!!! i " + i);
            colorButtons[i] = new ImageButton(getContext());
            colorButtons[i].setLayoutParams(params);
            colorButtons[i].getLayoutParams().height = buttonSize;

            colorButtons[i].getLayoutParams().width = buttonSize;

            colorButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setId(i);
            colorButtons[i].setTag(i);
            GradientDrawable shape2 = new GradientDrawable();
            shape2.setCornerRadius(15);
            shape2.setColor(Color.parseColor(colorHexes.get(i - 1)));
            shape2.setStroke(2, Color.parseColor("#90212121"));
            colorButtons[i].setImageDrawable(shape2);

            colorButtons[i].setOnClickListener(this);
            buttonLayout.addView(colorButtons[i]);

            ++i;
            System.out.println("!!!!!!!!!!! i " + i);
            colorButtons[i] = new ImageButton(getContext());
            colorButtons[i].setLayoutParams(params);
            colorButtons[i].getLayoutParams().height = buttonSize;

            colorButtons[i].getLayoutParams().width = buttonSize;

            colorButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setId(i);
            colorButtons[i].setTag(i);
            GradientDrawable shape3 = new GradientDrawable();
            shape3.setCornerRadius(15);
            shape3.setColor(Color.parseColor(colorHexes.get(i - 1)));
            shape3.setStroke(2, Color.parseColor("#90212121"));
            colorButtons[i].setImageDrawable(shape3);

            colorButtons[i].setOnClickListener(this);
            buttonLayout.addView(colorButtons[i]);

            ++i;
            System.out.println("!!!!!!!!!!! i " + i);
            colorButtons[i] = new ImageButton(getContext());
            colorButtons[i].setLayoutParams(params);
            colorButtons[i].getLayoutParams().height = buttonSize;

            colorButtons[i].getLayoutParams().width = buttonSize;

            colorButtons[i].setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
            colorButtons[i].setBackgroundColor(Color.TRANSPARENT);
            colorButtons[i].setId(i);
            colorButtons[i].setTag(i);
            GradientDrawable shape4 = new GradientDrawable();
            shape4.setCornerRadius(15);
            shape4.setColor(Color.parseColor(colorHexes.get(i - 1)));
            shape4.setStroke(2, Color.parseColor("#90212121"));
            colorButtons[i].setImageDrawable(shape4);

            colorButtons[i].setOnClickListener(this);
            buttonLayout.addView(colorButtons[i]);
            // The row is added only after all five of its swatches.
            linearLayout.addView(buttonLayout);
        }

        // ScrollView hosts a single direct child, so the whole grid goes in as one layout.
        colorsScrollView.addView(linearLayout);
    }

}
