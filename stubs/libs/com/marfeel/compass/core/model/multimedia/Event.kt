// Stand-in for the Marfeel compass SDK's multimedia Event (the SDK is not served by any registry here).
package com.marfeel.compass.core.model.multimedia

enum class Event { PLAY, PAUSE, END }
