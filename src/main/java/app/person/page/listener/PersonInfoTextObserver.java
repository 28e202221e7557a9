/*
 * Copies emitted description text into descText on the user's own profile only; a null or empty
 * value is written as an empty string.
 */
package app.person.page.listener;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.app.person.page.PersonInfoFra;

public class PersonInfoTextObserver implements Observer {
    public final PersonInfoFra fragment;

    public PersonInfoTextObserver(PersonInfoFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        String s=(String) o;
        if(fragment.isSelf){
            if(TextUtils.isEmpty(s)){
                fragment.binding.descText.setText("");
            }else {
                fragment.binding.descText.setText(s);
            }
        }
    }
}
