/*
 * Callbacks that ProfileDialog fires when its user saves a name or cancels.
 */
package com.telvevo.bilgiyarismasi;

public interface ProfileDialogListener {
	public void UpdateClicked(String str);
	public void CancelClicked();
}
