/*
 * Shows a fixed information screen: on creation the activity inflates its layout and fills its
 * WebView with hard-coded HTML holding a title and a support table.
 */
package com.jalrovia.notesapp.version

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.R

class informacion : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or the WebView lookup below finds nothing.
        setContentView(R.layout.activity_informacion)
        var webView = findViewById<WebView>(R.id.wvInformacion)
        // The page is one concatenated string literal, passed with its MIME type and encoding
        // rather than loaded from a URL.
        webView.loadData(
                "<h1><center>NOTES V2 1.0</center></h1>" +
                        "<table align=\"center\">"
                        +"<tr><td colspan=\"2\">\n"
                        +"<a href=\"http://www.app-help.example/info\"><H2><CENTER>www.app-help.example</CENTER></H2></a>\n"
                        +"</td></tr>"
                        +"<tr><td>SOPORTE:</TD></td>\n"
                        +"<td>0900000000</td></tr>"
                        +"</tr></table>",
                "text/html", "UTF-8")
    }
}
