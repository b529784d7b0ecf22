/*
 * Shows a full-screen help dialog, laid out either as one portrait column or as two landscape
 * panes. The constructor stores the orientation flag and the caller's confirm listener and
 * initializes the shared config. onCreate then runs initialize, which reads the display scales,
 * builds the rounded button background and picks a locale-specific image URL, before either layout
 * builder reads those fields. Each builder scales design-pixel sizes by widthScale or heightScale,
 * starts two asynchronous image downloads, loads local header and close bitmaps, and highlights
 * the first "ON" in the question and description texts. onStop hands the window's view tree to
 * RecycleUtils.
 */
package com.igaworks.adpopcorn.activity.help;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.ResourceLoader;
import com.igaworks.adpopcorn.cores.common.ConfigManager;
import com.igaworks.adpopcorn.cores.common.DisplayScale;
import com.igaworks.adpopcorn.cores.common.ImageDownloader;
import com.igaworks.adpopcorn.style.StyleColors;
import com.igaworks.util.RecycleUtils;

import java.util.Locale;

/**
 * A Dialog whose whole content is built in code, with no XML layout; nothing is inflated until
 * onCreate runs.
 */
public class HelpDialog extends Dialog {

	/**
	 * initialize casts this to Activity for DisplayScale, so the dialog must be constructed with
	 * an Activity context.
	 */
	private Context context;
	/**
	 * May be null. The confirm handlers check it and call it only after dismiss() has run.
	 */
	View.OnClickListener confirmListener;
	/**
	 * Both scales stay 0.0 until initialize runs in onCreate. Every size in the builders is a
	 * design-pixel number times one of them; for example, 25 with widthScale 1.5 gives (int) 37.5
	 * = 37 px.
	 */
	private double widthScale;
	private double heightScale;
	/**
	 * Supplies questionText, descriptionText and confirmText to both layouts; initialize() is
	 * called on it in the constructor, before any view reads those texts.
	 */
	private ConfigManager config;

	/**
	 * Assigned by whichever builder runs; the download callback reads this field rather than a
	 * local, so it must not be reassigned while a download is pending.
	 */
	ImageView helpImage;
	/**
	 * One drawable instance serves as the confirm button's background; only one confirm button
	 * exists per built layout.
	 */
	private GradientDrawable buttonBackground;
	
	/**
	 * Chosen once in initialize and fed to the download for the upper image; it stays null if a
	 * builder runs before initialize.
	 */
	private String helpImageUrl;
	
	private final String koreanHelpUrl					= "https://cdn.example/pluslock/new_offerwall_help_ko_01.png";
	private final String japaneseHelpUrl				= "https://cdn.example/pluslock/new_offerwall_help_ja_01.png";
	/**
	 * The A variant is used only when the country is "cn"; every other Chinese locale, including
	 * one with no country, gets the B variant.
	 */
	private final String chineseHelpUrlA				= "https://cdn.example/pluslock/new_offerwall_help_ch_01_A.PNG";
	private final String chineseHelpUrlB				= "https://cdn.example/pluslock/new_offerwall_help_ch_01_B.PNG";
	private final String englishHelpUrl				    = "https://cdn.example/pluslock/new_offerwall_help_en_01.png";
	/**
	 * Unlike the images above, this lower help image is the same for every locale.
	 */
	private final String offerwallHelpUrl = "https://cdn.example/pluslock/offerwall_help_02.png" ;
	
	/**
	 * Chooses the builder in onCreate: true gives the two-pane layout, false the single column.
	 */
	private boolean landscape;
	
	/**
	 * Only stores state; no views are built here, because sizing needs the display scales that
	 * initialize reads later.
	 */
	public HelpDialog(Context context, int theme, boolean landscape, View.OnClickListener confirmListener ) {
		super(context, theme);
		this.context = context;
		this.landscape = landscape;
		this.confirmListener = confirmListener;
		
		config = ConfigManager.getInstance(context);
		config.initialize();
	}
	
	/**
	 * Must run before either builder, since both read widthScale, heightScale, buttonBackground
	 * and helpImageUrl.
	 */
	private void initialize() {
		
		// Throws ClassCastException if the context is not an Activity.
		DisplayScale.init((Activity) context);
		
		widthScale 	= DisplayScale.getWidthScale();
		heightScale = DisplayScale.getHeightScale();

		// Corner radius scales with height: with heightScale 1.5 it is (int) 60.0 = 60 px.
		int buttonCornerRadius = (int) (40 * heightScale);
		
		// Both gradient stops use the same theme color, so the button fill looks solid; the same
		// color tints the header icon.
		buttonBackground = new GradientDrawable( GradientDrawable.Orientation.TOP_BOTTOM,
		        new int[] {StyleColors.getColor(0),StyleColors.getColor(0)});
		buttonBackground.setShape(GradientDrawable.RECTANGLE);
		// Eight values are x and y radii for the four corners, giving a uniformly rounded
		// rectangle.
		buttonBackground.setCornerRadii(new float[] {buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius,
				buttonCornerRadius, buttonCornerRadius, buttonCornerRadius, buttonCornerRadius});
		buttonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		// Pick the localized help image; English is the fallback
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		
		// Matching uses contains() and runs in order ko, ja, zh, so the first match wins and
		// anything else keeps English.
		helpImageUrl = englishHelpUrl;
		if (lang != null && lang.contains("ko")) {
			helpImageUrl = koreanHelpUrl;

		}
		else if (lang != null && lang.contains("ja")) {
			helpImageUrl = japaneseHelpUrl;

		}
		else if(lang != null && lang.contains("zh")) {
			// The country code is lowercased before comparing, so "CN" and "cn" both select A;
			// zh_TW selects B.
			if(locale.getCountry().toLowerCase().equals("cn")) {
				helpImageUrl = chineseHelpUrlA;
			}
			else {
				helpImageUrl = chineseHelpUrlB;
			}
		}
	}

	/**
	 * Builds the portrait column top to bottom: header with tinted title and close icon, localized
	 * image, general help image, question text, description text, then the confirm button.
	 */
	private View createVerticalLayout() {
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT)); 
		// A color with 0xcc alpha over black gives a mostly opaque dark backdrop behind the
		// content.
		rootLayout.setBackgroundColor(Color.parseColor("#cc000000"));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Only left and right padding is set, so the children run from the top edge to the bottom.
		rootLayout.setPadding((int) (25 * widthScale), 0, (int) (25 * widthScale), 0);
		
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int) (96 * heightScale)));
		((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout titleArea = new FrameLayout(context);
		titleArea.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (123 * widthScale), 
				(int) (56 * heightScale)));
		((LinearLayout.LayoutParams) titleArea.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		ImageView titleBackground = new ImageView(context);
		titleBackground.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (123 * widthScale), 
				(int) (56 * heightScale)));
		
		// A missing bundled bitmap returns null here; the view is then left without a background
		// instead of failing.
		Bitmap titleBackgroundImage = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_pluslock_on_bg.png");
		if(titleBackgroundImage != null) {
			titleBackground.setBackgroundDrawable(new BitmapDrawable(titleBackgroundImage));
		}
		titleArea.addView(titleBackground);

		ImageView titleImage = new ImageView(context);
		FrameLayout.LayoutParams titleImageLayoutParam = new FrameLayout.LayoutParams(
				(int) (40 * widthScale), 
				(int) (21 * heightScale));
		titleImageLayoutParam.leftMargin = (int) (20 * widthScale);
		titleImageLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		titleImage.setLayoutParams(titleImageLayoutParam);
		Bitmap on = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_pluslock_on.png");
		if(on != null) {
			titleImage.setImageBitmap(on);
			// MULTIPLY keeps the icon's shape and recolors it with theme color 0, matching the
			// confirm button.
			titleImage.setColorFilter(StyleColors.getColor(0), PorterDuff.Mode.MULTIPLY );
		}
		titleArea.addView(titleImage);
		
		headerLayout.addView(titleArea);

		// Spacer that pushes the close button to the right edge
		ImageView flex = new ImageView(context);
		flex.setLayoutParams(
				new LinearLayout.LayoutParams(
						0, 1, 1
					)
			);
			 

		headerLayout.addView(flex);

		// The close icon is square: both sides use widthScale, 40 * 1.5 = 60 px on each.
		ImageView closeButton = new ImageView(context);
		LinearLayout.LayoutParams closeButtonLayoutParam = 
				new LinearLayout.LayoutParams((int) (40 * widthScale), (int) (40 * widthScale));
		closeButtonLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		closeButton.setLayoutParams(closeButtonLayoutParam);
		
		Bitmap closeImage = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_close.png");
		
		if(closeImage != null) {
			closeButton.setBackgroundDrawable(new BitmapDrawable(closeImage));
		}
		
		// Close only dismisses; unlike the confirm button, it never calls confirmListener.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		headerLayout.addView(closeButton);
		
		rootLayout.addView(headerLayout);
		
		// Declared final because the anonymous download callback below captures it.
		final ImageView presentImageA = new ImageView(context);
		LinearLayout.LayoutParams presentImageParamA = new LinearLayout.LayoutParams(
				(int) (590 * widthScale), 
				(int) (200 * heightScale));
		presentImageParamA.gravity = Gravity.CENTER_HORIZONTAL;
		presentImageParamA.bottomMargin = (int) (20 * heightScale);
		presentImageA.setLayoutParams(presentImageParamA);
			
		
		// The bitmap is set only if the callback receives a non-null image, so a failed download
		// leaves the view empty at its reserved 590 by 200 design size.
		ImageDownloader.download(context, helpImageUrl, presentImageA,(int) (590 * widthScale), (int)(200 * widthScale), new ImageDownloader.OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(Bitmap image) {
				if(image != null) {
					presentImageA.setImageBitmap(image);
				}
			}
		});
		rootLayout.addView(presentImageA); 
		
		
		// Stored in the field; its callback sets the bitmap through the field, not a local.
		helpImage =  new ImageView(context);
		LinearLayout.LayoutParams helpImageLP = new LinearLayout.LayoutParams(
				(int) (526 * widthScale), 
				(int) (603 * heightScale));
		helpImageLP.gravity = Gravity.CENTER_HORIZONTAL;
		helpImageLP.bottomMargin = (int) (36 * heightScale);
		helpImage.setLayoutParams(helpImageLP);
			
		
		// Same pattern as above: the view keeps its 526 by 603 design-size slot whether or not the
		// download succeeds.
		ImageDownloader.download(context,offerwallHelpUrl, helpImage, (int) (526 * widthScale), (int)(603 * widthScale), new ImageDownloader.OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(Bitmap image) {
				if(image != null) {
					helpImage.setImageBitmap(image);
				}
			}
		});
		rootLayout.addView(helpImage); 
		 
		TextView textA = new TextView(context);
		LinearLayout.LayoutParams layoutParamA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamA.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamA.bottomMargin = (int) (12 * heightScale);
		textA.setLayoutParams(layoutParamA);
		textA.setGravity(Gravity.CENTER);
		// Sizes are in raw pixels so text scales with the same factor as the views; 28 * 1.5 gives
		// 42 px.
		textA.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * heightScale));
		textA.setTextColor(Color.parseColor("#ffffff"));
		
		String str = config.questionText;
		textA.setText(str);
		// Only the first "ON" is styled, and the span covers exactly two chars: in "Turn ON now"
		// index is 5, so chars 5 to 7 (exclusive) turn red and bold.
		int index = str.indexOf("ON",0);
		
		// Highlight the "ON" keyword
		if(index != -1) {
		
			// A SpannableString is built from the plain text already set, so the styled copy
			// replaces it with identical characters.
			Spannable spannable = new SpannableString(textA.getText());
			
			spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + 2 ,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textA.setText(spannable);

		}
		rootLayout.addView(textA);
		
		TextView textB = new TextView(context);
		
		LinearLayout.LayoutParams layoutParamB = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamB.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamB.bottomMargin = (int) (34 * heightScale);
		textB.setLayoutParams(layoutParamB);
		textB.setGravity(Gravity.CENTER);
		textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * heightScale));
		textB.setTextColor(Color.parseColor("#ffffff"));
		String descStr = config.descriptionText;
		textB.setText(descStr);
		
		// A null or ON-free description keeps the plain text set just above; any exception while
		// styling is caught and leaves that plain text in place.
		int descStrIndex = -1;
		try {
			
			if (descStr != null && descStr.contains("ON")) {
				descStrIndex = descStr.indexOf("ON", 0);
				Spannable descSpannable = new SpannableString(textB.getText());
				descSpannable.setSpan(new ForegroundColorSpan(
						Color.parseColor("#ff6766")), descStrIndex,
						descStrIndex + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				descSpannable.setSpan(new StyleSpan(Typeface.BOLD),
						descStrIndex, descStrIndex + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	
				textB.setText(descSpannable);
			}
		} catch (Exception e) {
		}

		rootLayout.addView(textB);
		
		// A TextView serves as the button, so its look comes entirely from buttonBackground, the
		// text settings and the shadow below.
		TextView confirmButton = new TextView(context);
		LinearLayout.LayoutParams confirmButtonLP = 
				new LinearLayout.LayoutParams((int) (500 * widthScale), (int) (80 * heightScale));
		confirmButtonLP.gravity = Gravity.CENTER_HORIZONTAL;
		confirmButton.setLayoutParams(confirmButtonLP);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (30 * heightScale));
		confirmButton.setText(config.confirmText); 
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.parseColor("#ffffff")); 
		confirmButton.setBackgroundDrawable(buttonBackground);
		
		// FAKE_BOLD_TEXT_FLAG is ORed into the existing flags so the other paint flags are kept.
		confirmButton.setPaintFlags(confirmButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		// Shadow with radius 2, offset 4 px downward, in black at 0x33 alpha.
		confirmButton.setShadowLayer(2f, 0f, 4f, 0x33000000);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so the caller's listener runs after the dialog
				// has been closed.
				dismiss();
				
				if(confirmListener != null) { 
					confirmListener.onClick(v);
				}
			}
		});

		rootLayout.addView(confirmButton);
		
		
		return rootLayout;
		
	}
	
	/**
	 * Builds the landscape view as two equal columns: the left holds header, localized image,
	 * texts and confirm button; the right holds the close icon above the general help image.
	 */
	private LinearLayout createHorizontalLayout() {
		
		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT)); 
		rootLayout.setBackgroundColor(Color.parseColor("#cc000000"));
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setPadding((int) (25 * widthScale), 0, (int) (25 * widthScale), 0);
		
		LinearLayout leftContainer = new LinearLayout(context);
		// Width 0 with weight 1 on both containers splits the width left after padding into two
		// equal halves.
		LinearLayout.LayoutParams leftContainerParam = new LinearLayout.LayoutParams(
				0,
				LinearLayout.LayoutParams.MATCH_PARENT, 
				1);
		leftContainerParam.gravity = Gravity.CENTER_VERTICAL;
		leftContainer.setLayoutParams(leftContainerParam);
		leftContainer.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(leftContainer);
		
		
		// Unlike the portrait header, this one has no spacer or close icon; the close icon sits in
		// the right column.
		LinearLayout headerLayout = new LinearLayout(context);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int) (96 * heightScale)));
		((LinearLayout.LayoutParams) headerLayout.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);

		FrameLayout titleArea = new FrameLayout(context);
		titleArea.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (123 * widthScale), 
				(int) (56 * heightScale)));
		((LinearLayout.LayoutParams) titleArea.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		ImageView titleBackground = new ImageView(context);
		titleBackground.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (123 * widthScale), 
				(int) (56 * heightScale)));
		
		Bitmap titleBackgroundImage = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_pluslock_on_bg.png");
		if(titleBackgroundImage != null) {
			titleBackground.setBackgroundDrawable(new BitmapDrawable(titleBackgroundImage));
		}
		titleArea.addView(titleBackground);

		ImageView titleImage = new ImageView(context);
		FrameLayout.LayoutParams titleImageLayoutParam = new FrameLayout.LayoutParams(
				(int) (40 * widthScale), 
				(int) (21 * heightScale));
		titleImageLayoutParam.leftMargin = (int) (20 * widthScale);
		titleImageLayoutParam.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		titleImage.setLayoutParams(titleImageLayoutParam);
		
		Bitmap on = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/btn_pluslock_on.png");
		if(on != null) {
			titleImage.setImageBitmap(on);
			titleImage.setColorFilter(StyleColors.getColor(0), PorterDuff.Mode.MULTIPLY );
		}
		
		titleArea.addView(titleImage); 
		
		headerLayout.addView(titleArea);
		leftContainer.addView(headerLayout);
		
		final ImageView presentImageA = new ImageView(context);
		LinearLayout.LayoutParams presentImageParamA = new LinearLayout.LayoutParams(
				(int) (590 * widthScale), 
				(int) (200 * heightScale));
		presentImageParamA.gravity = Gravity.CENTER_HORIZONTAL;
		// With no help image below it in this column, the gap under the localized image is 80
		// design pixels rather than 20.
		presentImageParamA.bottomMargin = (int) (80 * heightScale);
		presentImageA.setLayoutParams(presentImageParamA);
			
		
		// Same download and null-check as in the portrait layout.
		ImageDownloader.download(context, helpImageUrl, presentImageA,(int) (590 * widthScale), (int)(200 * widthScale), new ImageDownloader.OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(Bitmap image) {
				if(image != null) {
					presentImageA.setImageBitmap(image);
				}
			}
		});
		leftContainer.addView(presentImageA); 
		
		
		TextView textA = new TextView(context);
		LinearLayout.LayoutParams layoutParamA = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamA.gravity = Gravity.CENTER;
		layoutParamA.bottomMargin = (int) (12 * heightScale);
		textA.setLayoutParams(layoutParamA);
		textA.setGravity(Gravity.CENTER);
		textA.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (28 * heightScale));
		textA.setTextColor(Color.parseColor("#ffffff"));
		
		String str = config.questionText;
		textA.setText(str);
		
		// Same first-match, two-char highlighting as in the portrait layout; here it is not
		// wrapped in a try block.
		int index = str.indexOf("ON",0);

		if(index != -1) {
			Spannable spannable= new SpannableString(textA.getText()); 
			spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + 2 ,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textA.setText(spannable);
		}
		
		leftContainer.addView(textA);
		
		TextView textB = new TextView(context);
		LinearLayout.LayoutParams layoutParamB = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamB.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamB.bottomMargin = (int) (34 * heightScale);
		textB.setLayoutParams(layoutParamB);
		textB.setGravity(Gravity.CENTER);
		textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20 * heightScale));
		textB.setTextColor(Color.parseColor("#ffffff"));
		String descStr = config.descriptionText;
		textB.setText(descStr);
		
		// As in the portrait layout, a missing description is left unstyled.
		int descStrIndex = descStr == null ? -1 : descStr.indexOf("ON",0);
		
		if(descStrIndex != -1) {
			Spannable descSpannable= new SpannableString(textB.getText()); 
			descSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6766")), descStrIndex, descStrIndex + 2, 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			descSpannable.setSpan(new StyleSpan(Typeface.BOLD), descStrIndex, descStrIndex + 2 ,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textB.setText(descSpannable);
		}
		
		leftContainer.addView(textB);
		
		TextView confirmButton = new TextView(context);
		LinearLayout.LayoutParams confirmButtonLP = 
				new LinearLayout.LayoutParams((int) (500 * widthScale), (int) (80 * heightScale));
		confirmButtonLP.gravity = Gravity.CENTER_HORIZONTAL;
		confirmButton.setLayoutParams(confirmButtonLP);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) (30 * heightScale));
		confirmButton.setText(config.confirmText);
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setTextColor(Color.parseColor("#ffffff")); 
		confirmButton.setBackgroundDrawable(buttonBackground); 
		
		confirmButton.setPaintFlags(confirmButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		confirmButton.setShadowLayer(2f, 0f, 4f, 0x33000000);
		// Same order as in portrait: dismiss, then forward the click to the listener if one was
		// given.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				dismiss();
				
				if(confirmListener != null) { 
					confirmListener.onClick(v);

				}
			}
		});
		leftContainer.addView(confirmButton);
		
		// Gets the other half of the width through the same zero-width, weight-1 rule as the left
		// column.
		LinearLayout rightContainer = new LinearLayout(context);
		LinearLayout.LayoutParams rightContainerParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		rightContainerParam.gravity = Gravity.CENTER_VERTICAL;
		rightContainer.setLayoutParams(rightContainerParam);
		rightContainer.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(rightContainer);		
		
		// A 60-design-pixel strip whose right gravity puts the close icon at the column's right
		// edge.
		LinearLayout rightContainerHeader = new LinearLayout(context);
		rightContainerHeader.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				(int) (60 * heightScale)));
		((LinearLayout.LayoutParams) rightContainerHeader.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		rightContainerHeader.setGravity(Gravity.RIGHT);
		rightContainerHeader.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView closeButton = new ImageView(context);
		LinearLayout.LayoutParams closeButtonLayoutParam = 
				new LinearLayout.LayoutParams((int) (40 * widthScale), (int) (40 * widthScale));
		closeButtonLayoutParam.gravity = Gravity.RIGHT  | Gravity.CENTER_VERTICAL;
		closeButton.setLayoutParams(closeButtonLayoutParam);
		
		Bitmap closeImage = ResourceLoader.loadBitmap(context, "com/igaworks/adpopcorn/res/ic_close.png");
		if(closeImage != null) {
			closeButton.setBackgroundDrawable(new BitmapDrawable(closeImage));
		}
		// As in portrait, this only dismisses and never reaches confirmListener.
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightContainerHeader.addView(closeButton);
		rightContainer.addView(rightContainerHeader);
		
		helpImage =  new ImageView(context);
		LinearLayout.LayoutParams helpImageLP = new LinearLayout.LayoutParams(
				(int) (526 * widthScale), 
				(int) (603 * heightScale));
		helpImageLP.gravity = Gravity.CENTER_HORIZONTAL;
		// No bottom margin here, since nothing follows the image in this column.
		helpImage.setLayoutParams(helpImageLP);
			
		
		// The download callback sets the bitmap through the helpImage field, as in portrait.
		ImageDownloader.download(context,offerwallHelpUrl, helpImage, (int) (526 * widthScale), (int)(603 * widthScale), new ImageDownloader.OnImageLoadedListener() {
			
			@Override
			public void onImageLoaded(Bitmap image) {
				if(image != null) {
					helpImage.setImageBitmap(image);
				}
			}
		});
		rightContainer.addView(helpImage); 
		
		return rootLayout;
	}
	
	/**
	 * Order matters: initialize must finish before either builder runs, because the builders read
	 * the scales, the background and the URL it sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();
		
		if(this.landscape) {
			// setContentView takes the root built in code; both roots ask for MATCH_PARENT in each
			// direction.
			this.setContentView(this.createHorizontalLayout());
			
		} else {
			this.setContentView(this.createVerticalLayout());
		}
		
	}
	
	/**
	 * After the base stop logic, passes the decor view to RecycleUtils.recursiveRecycle; any
	 * exception is swallowed so stopping never throws.
	 */
	@Override
	protected void onStop() {
		super.onStop(); 
		try {

			RecycleUtils.recursiveRecycle(getWindow().getDecorView());

		} catch (Exception ex) {
		} 
	}
}
