/*
 * Empty Activity subclass that ChatDisplay extends and Constants takes as the owner of its dialog.
 */
package com.example.soundtouchdemo;

import android.app.Activity;

public class JalbeviaActivityCustom extends Activity {
}
