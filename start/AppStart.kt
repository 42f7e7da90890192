/*
 * The app's start (README): runs the manifest's launcher activity under Robolectric, the app's
 * host here, against the school server's replacement in stubs/, and prints what its first screen
 * shows: its title, the labels of its views and its menu items. Run with
 * `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`; not a test.
 */
package com.jalrovia.notesapp

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import school.SchoolServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val servidor = SchoolServer(File("stubs/server/escuela.json"))
        servidor.start()
        GlobalVariable.urlServidor = servidor.url
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(intent.component!!.className) as Class<Activity>
        val pantalla = Robolectric.buildActivity(clase, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${pantalla.title} (${clase.simpleName}) ==")
        imprimir(pantalla.findViewById(android.R.id.content))
        val barra = pantalla.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        for (i in 0 until (barra?.menu?.size() ?: 0)) println("menu: ${barra.menu.getItem(i).title}")
        println("school server replacement: ${servidor.url}")
        servidor.stop()
    }

    private fun imprimir(vista: View) {
        if (vista is ViewGroup) {
            for (i in 0 until vista.childCount) imprimir(vista.getChildAt(i))
        } else if (vista is TextView) {
            val texto = if (vista is EditText && vista.text.isEmpty()) "[${vista.hint}]" else vista.text
            println("${vista.javaClass.simpleName}: $texto")
        }
    }
}
