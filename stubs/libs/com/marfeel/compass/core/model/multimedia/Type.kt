// Stand-in for the Marfeel compass SDK's multimedia Type (the SDK is not served by any registry here).
package com.marfeel.compass.core.model.multimedia

enum class Type { VIDEO }
