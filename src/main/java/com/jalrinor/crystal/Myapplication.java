/*
 * Sets up ACRA crash reporting, which posts JSON reports to the configured form URI; ACRA.init
 * runs before super.onCreate.
 */
package com.jalrinor.crystal;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(formKey = "",
formUri = "http://crashreports.example/report/report.php",
httpMethod = HttpSender.Method.POST,
reportType = HttpSender.Type.JSON
	)
public class Myapplication extends Application {
	
	@Override
	public void onCreate() {
		ACRA.init(this);
		super.onCreate();
	}
}
