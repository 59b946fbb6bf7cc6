/*
 * Keeps an unformatted buffer of fixed-length units, four characters each by default. It shows the
 * buffer with a newline after every segmentSize units, so each display line holds reserved
 * characters. Keyboard text is dropped by DeleteKeyConnection, so content arrives only through
 * insertText and appendText, and the delete key removes one whole unit through deleteBackward.
 * Each edit updates the buffer, rebuilds the display from it and notifies the DeleteListener. A
 * delete away from the end raises pendingCount, and insertText lowers it until editing resumes.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SegmentedEditText extends EditText {

	private InputMethodManager imManager;
	private DeleteListener listener;
	private InputState state;

	public enum InputState {

		// 编辑状态
		STATE_EDIT,

		// 删除中
		STATE_DELETE
	};

	// 段落大小
	private int segmentSize;

	private InputMethodManager inputMethod;

	public SegmentedEditText(Context context) {
		super(context);
		inputMethod = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		filters = new InputFilter[] { new InputBlockFilter() };

		state = InputState.STATE_EDIT;
		segmentSize = 9;
		digitCount = 0;
		unitLength = 4;
		// With the defaults each display line holds 9 * 4 = 36 characters, so display indices fall
		// into blocks of 37 that include the newline.
		reserved = segmentSize * unitLength;
		content = Editable.Factory.getInstance().newEditable("");
		pendingCount = 0;
		this.context = context;
		this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		setGravity(android.view.Gravity.TOP);
		// IME_FLAG_NO_FULLSCREEN stops the soft keyboard from covering the view with a fullscreen
		// editor in landscape; the flag needs API 11 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}

	}

	private SegmentedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputMethod = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		filters = new InputFilter[] { new InputBlockFilter() };

		state = InputState.STATE_EDIT;
		segmentSize = 9;
		digitCount = 0;
		unitLength = 4;
		reserved = segmentSize * unitLength;
		content = Editable.Factory.getInstance().newEditable("");
		pendingCount = 0;
		this.context = context;
		this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		setGravity(android.view.Gravity.TOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}
	}

	private void setState(InputState newState) {
		this.state = newState;
	}

	private InputState getState() {
		return state;
	}

	private void setLocked(boolean isLocked) {
	}

	private boolean isSeparatorPosition(int position) {
		// position为从0开始的索引
		return 0 == position % (reserved + 1);
	}

	private int toDisplayIndex(int position) {
		return position + position / (reserved + 1);
	}

	public Editable insertText(int startIndex, CharSequence text) {

		// Integer division counts only whole units, so inserting 9 characters adds 2.
		digitCount = digitCount + text.length() / unitLength;

		this.content.insert(startIndex, text);

		getEditableText().delete(0, getEditableText().length());

		Editable displayContent = buildDisplayText();

		getEditableText().append(displayContent);

		// Each insert balances one pending mid-text delete. Once none remain, state returns to
		// STATE_EDIT and the cursor moves to the end. Otherwise the cursor goes just past the
		// inserted text, mapped to display coordinates: unformatted 40 becomes 40 + 40 / 37 = 41.
		--pendingCount;
		if (0 == pendingCount) {
			state = InputState.STATE_EDIT;
			setSelection(this.length());
		} else {
			int selection = startIndex + text.length();

			setSelection(selection + selection / (reserved + 1));
		}

		notifyListener();

		return getEditableText();
	}

	public Editable appendText(CharSequence text) {

		// Unlike insertText, this leaves pendingCount unchanged but still forces STATE_EDIT.
		digitCount = digitCount + text.length() / unitLength;
		state = InputState.STATE_EDIT;
		this.content.append(text);
		getEditableText().delete(0, getEditableText().length());
		getEditableText().append(buildDisplayText());

		notifyListener();

		return this.getEditableText();
	}

	final class InputBlockFilter implements InputFilter {
		public CharSequence filter(CharSequence text, int start, int end,
				Spanned dest, int dstart, int dend) {

			// Input is kept only when it is exactly "face"; any other text is replaced by an empty
			// sequence.
			if (text.toString().equals("face")) {
				return null;
			}

			return text.subSequence(start, start);
		}
	};

	public final void setSegmentSize(int size) {
		// Non-positive sizes are ignored, and the display keeps its old layout until the next edit
		// rebuilds it.
		if (0 < size) {
			this.segmentSize = size;
			this.reserved = this.segmentSize * this.unitLength;
		}
	}

	public final void setListener(DeleteListener listener) {
		this.listener = listener;
	}

	public final boolean deleteBackward() {

		// Fewer than one unit of display characters before the cursor leaves no whole unit to
		// delete.
		if (getSelectionStart() - unitLength < 0) {
			return false;
		}
		digitCount--;
		// Both cursors are read before the display is rewritten, because clearing the text moves
		// the selection.
		int unformattedSel = getUnformattedCursor();
		int iSrcSel = getSelectionStart();

		// A delete away from the end hides the keyboard once per delete run and records one more
		// pending delete for insertText to balance.
		if (iSrcSel != this.length()) {
			if (InputState.STATE_EDIT == state) {
				state = InputState.STATE_DELETE;
				inputMethod.hideSoftInputFromWindow(getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			++pendingCount;
		}

		// 同步原始数据
		this.content.delete(unformattedSel - unitLength, unformattedSel);

		// 构建显示数据
		Editable displayContent = buildDisplayText();

		getEditableText().delete(0, getEditableText().length());
		getEditableText().append(displayContent);

		int afterRemovingSelection = iSrcSel - unitLength;

		// The cursor backs off one more character when it sat just after a newline, or when
		// removing a unit also removed a newline. Example: a cursor at display 37 (unformatted 36)
		// deletes unformatted 32..36 and lands at 33 - 1 = 32.
		if (afterRemovingSelection <= displayContent.length()) {

			if (isSeparatorPosition(iSrcSel)) {

				setSelection(afterRemovingSelection - 1);
			} else {

				setSelection(afterRemovingSelection);
			}
		} else {
			setSelection(afterRemovingSelection - 1);
		}
		notifyListener();

		return true;
	}

	/**
	 * Returns the unformatted content.
	 * 
	 * @return Editable
	 */
	public final Editable getContent() {
		return content;
	}

	public final int getUnformattedCursor() {
		int iSrcSel = getSelectionStart();
		// Strips the newlines before the cursor: display 40 maps to 40 - 40 / 37 = 39.
		int unformattedSel = iSrcSel - iSrcSel / (reserved + 1);
		return unformattedSel;
	}

	private Editable buildDisplayText() {
		Editable displayContent = Editable.Factory.getInstance().newEditable(
				content);

		// Java division truncates toward zero, so 0 units give no newline. 9 units also give 0,
		// and 10 give 1.
		int sepCount = (digitCount - 1) / segmentSize;

		for (int i = 0; i < sepCount; i++) {
			// Each earlier newline shifts the insertion point by one, so with the defaults
			// newlines go at 36, then 73.
			int insertno = (i + 1) * segmentSize * unitLength;

			displayContent.insert(insertno + i, "\n");

		}

		return displayContent;
	}

	private void notifyListener() {
		if (null != listener) {
			listener.onContentChanged();
		}
	}

	/**
	 * Unformatted text without newlines; the shown Editable is rebuilt from it after each edit.
	 */
	private Editable content;
	/**
	 * Number of whole units in content; it decides how many newlines buildDisplayText inserts.
	 */
	private int digitCount;
	private int unitLength;
	private int reserved;
	/**
	 * Mid-text deletes not yet followed by insertText; insertText restores STATE_EDIT only when
	 * this drops to zero.
	 */
	private int pendingCount;
	private Context context;

	private InputFilter[] filters;

	public interface DeleteListener {

		public void onContentChanged();
	};

	private DeleteListener getListener() {
		return listener;
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		
		// Wraps the default connection so all keyboard input passes through DeleteKeyConnection.
		InputConnection ic = new DeleteKeyConnection(
				super.onCreateInputConnection(outAttrs), false);
		return ic;
	}

	final class DeleteKeyConnection extends InputConnectionWrapper {

		public DeleteKeyConnection(InputConnection target, boolean mutable) {
			// The mutable argument is ignored, and the wrapper is always created with false.
			super(target, false);
		}

		// 忽略输入法提交的文本
		@Override
		public boolean commitText(CharSequence text, int newCursorPosition) {
			// Reporting success without forwarding discards every text the keyboard commits.
			return true;
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {

			// 删除
			if (KeyEvent.KEYCODE_SPACE != event.getKeyCode()) {
				// All key events are consumed, and only the release of DEL deletes, so one press
				// removes one unit.
				if (KeyEvent.KEYCODE_DEL == event.getKeyCode()) {
					if (KeyEvent.ACTION_UP == event.getAction()) {
						deleteBackward();
					}
				}
			}

			return true;
		}
	};

}
