/*
 * Parses the layout from InputModeSwitcher into rows of SoftKey and keeps a focus position that
 * the D-pad methods move and clamp. endSoftKey hands the focused key to the service.
 * setInputModeSwitcher and setService must come first, and updateInputMode must run before any
 * focus move, since mRows starts empty.
 */
package com.renmevex.inputmethod;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘：InputModeSwitcher 所指键盘（res/xml 中的 row/key，key 的 code 和 label）的按键，
 * 按行等宽画出，焦点键高亮。遥控器的方向键移动焦点，确认键把焦点键交给输入法服务。
 */
public class SkbContainer extends View {

	private static final int BACKGROUND_COLOR = Color.rgb(32, 32, 32);

	private static final int KEY_COLOR = Color.rgb(64, 64, 64);

	private static final int FOCUS_COLOR = Color.rgb(0, 120, 215);

	private InputModeSwitcher mInputModeSwitcher;

	private RenmevexInputMethod mService;

	// 当前键盘的资源 id 和按键（按行）
	private int mSkbLayout;

	private List<List<SoftKey>> mRows = new ArrayList<List<SoftKey>>();

	// 焦点键所在的行和列
	private int mRow;

	private int mColumn;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SkbContainer(Context argContext, AttributeSet argAttrs) {
		super(argContext, argAttrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setInputModeSwitcher(InputModeSwitcher argSwitcher) {
		mInputModeSwitcher = argSwitcher;
	}

	public void setService(RenmevexInputMethod argService) {
		mService = argService;
	}

	/** 载入当前输入模式的键盘；焦点留在原处，超出新键盘时移到最近的键 */
	public void updateInputMode() {
		int skbLayout = mInputModeSwitcher.getSkbLayout();
		// mSkbLayout starts at 0, which is never a valid resource id, so the first call always
		// loads. Asking for the same layout again keeps the keys already parsed.
		if (skbLayout != mSkbLayout) {
			mSkbLayout = skbLayout;
			mRows = loadKeyboard(skbLayout);
			requestLayout();
		}
		// Clamping needs at least one row and at least one key in each row. E.g. focus at row 3,
		// column 9 on a 4-row pad whose last row has 3 keys becomes column 2.
		mRow = Math.min(mRow, mRows.size() - 1);
		mColumn = Math.min(mColumn, mRows.get(mRow).size() - 1);
		invalidate();
	}

	/** 焦点回到第一个键 */
	public void resetSoftKey() {
		mRow = 0;
		mColumn = 0;
		invalidate();
	}

	public void leftSoftKey() {
		if (mColumn > 0) {
			mColumn--;
			invalidate();
		}
	}

	public void rightSoftKey() {
		if (mColumn < mRows.get(mRow).size() - 1) {
			mColumn++;
			invalidate();
		}
	}

	public void upSoftKey() {
		if (mRow > 0) {
			moveToRow(mRow - 1);
		}
	}

	public void downSoftKey() {
		if (mRow < mRows.size() - 1) {
			moveToRow(mRow + 1);
		}
	}

	/** 确认键：焦点键交给输入法服务处理 */
	public void endSoftKey() {
		mService.responseSoftKeyEvent(mRows.get(mRow).get(mColumn));
	}

	private void moveToRow(int argRow) {
		mRow = argRow;
		// The column is kept across rows and clamped. Moving up from column 9 into a 7-key row
		// lands on column 6, and moving back down stays on 6.
		mColumn = Math.min(mColumn, mRows.get(mRow).size() - 1);
		invalidate();
	}

	private List<List<SoftKey>> loadKeyboard(int argSkbLayout) {
		List<List<SoftKey>> rows = new ArrayList<List<SoftKey>>();
		XmlResourceParser parser = getResources().getXml(argSkbLayout);
		try {
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("row".equals(parser.getName())) {
					rows.add(new ArrayList<SoftKey>());
				} else if ("key".equals(parser.getName())) {
					// A key before any row makes rows.get(-1) throw, which the catch turns into
					// the RuntimeException naming the resource. A key without a code attribute
					// gets 0.
					rows.get(rows.size() - 1).add(new SoftKey(parser.getAttributeIntValue(null, "code", 0),
							parser.getAttributeValue(null, "label")));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("bad keyboard " + getResources().getResourceName(argSkbLayout), e);
		} finally {
			parser.close();
		}
		return rows;
	}

	@Override
	protected void onMeasure(int argWidthMeasureSpec, int argHeightMeasureSpec) {
		// Height is one key height per row, e.g. 4 rows × 86 = 344 px; the width is taken from the
		// spec whatever its mode.
		setMeasuredDimension(MeasureSpec.getSize(argWidthMeasureSpec),
				mRows.size() * Environment.getInstance().getKeyHeight());
	}

	@Override
	protected void onDraw(Canvas argCanvas) {
		int keyHeight = Environment.getInstance().getKeyHeight();
		argCanvas.drawColor(BACKGROUND_COLOR);
		mPaint.setTextSize(keyHeight / 2);
		for (int row = 0; row < mRows.size(); row++) {
			List<SoftKey> keys = mRows.get(row);
			// Each row divides the full width evenly, so rows with fewer keys get wider keys.
			float keyWidth = (float) getWidth() / keys.size();
			for (int column = 0; column < keys.size(); column++) {
				float left = column * keyWidth;
				float top = row * keyHeight;
				mPaint.setColor(row == mRow && column == mColumn ? FOCUS_COLOR : KEY_COLOR);
				// The 2-pixel inset on each side leaves background showing between keys. The label
				// is centred, with its baseline two-thirds of the way down the key.
				argCanvas.drawRect(left + 2, top + 2, left + keyWidth - 2, top + keyHeight - 2, mPaint);
				mPaint.setColor(Color.WHITE);
				argCanvas.drawText(keys.get(column).getKeyLabel(), left + keyWidth / 2,
						top + keyHeight * 2 / 3, mPaint);
			}
		}
	}
}
