// Stand-in for the Marfeel compass SDK's UserType (the SDK is not served by any registry here).
package com.marfeel.compass.core.model.compass

enum class UserType { Anonymous, Logged, Paid }
