// Stand-in for the native emulator front end's camera activity, which is not part of this build.
package com.example.gamelibrary.retroactivity;

public class RetroActivityCamera extends RetroActivityCommon {
}
