/*
 * Signs in through Ingreso against the loopback server. A first sign-in is checked by the server,
 * which stores the user with the teacher code it returns; with recordar set, the fields are filled
 * again on the next start. Empty fields, a wrong clave for an unknown user and a wrong clave for a
 * stored user each end in an alert without starting the menu.
 */
package com.jalrovia.notesapp

import android.widget.CheckBox
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class IngresoTest : ConServidor() {
    @Test
    fun primerIngresoLoValidaElServidorGuardaAlUsuarioYLoRecuerda() {
        val ingreso = ingresar(recordar = true)
        esperar { shadowOf(ingreso).peekNextStartedActivity() != null }
        siguiente(ingreso, MenuPrincipal::class.java)
        // The stored row holds id 1, the name, the clave, teacher code 27 from the server and
        // recordar 1. usuarioLog takes the id and codNotes takes the code.
        assertEquals(listOf(listOf("1", "mlopez", "notas2026", "27", "1")), filas("SELECT * FROM usuario"))
        assertEquals("1", GlobalVariable.usuarioLog)
        assertEquals("27", GlobalVariable.codNotes)

        val otraVez = abrir(Ingreso::class.java)
        assertEquals("mlopez", otraVez.findViewById<EditText>(R.id.etUsuario).text.toString())
        assertEquals("notas2026", otraVez.findViewById<EditText>(R.id.etClave).text.toString())
        assertTrue(otraVez.findViewById<CheckBox>(R.id.cbRecordar).isChecked)
    }

    @Test
    fun rechazaCamposVaciosYClaveIncorrecta() {
        val vacio = ingresar(clave = "")
        assertEquals("Debe ingresar USUARIO y CLAVE", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(vacio).nextStartedActivity)

        // not stored yet: the server refuses it and nothing is stored
        val nuevo = ingresar(clave = "otra")
        // The server's refusal arrives asynchronously, so the test waits for the alert text.
        esperar { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message == "USUARIO O CLAVE INCORRECTOS" }
        assertNull(shadowOf(nuevo).nextStartedActivity)
        assertEquals(0, filas("SELECT * FROM usuario").size)

        // stored: refused on the device
        ingresarAlMenu()
        // The user is now stored on the device, so the wrong clave is refused at once, with no
        // server call.
        val guardado = ingresar(clave = "otra")
        assertEquals("CLAVE INCORRECTA", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertNull(shadowOf(guardado).nextStartedActivity)
    }
}
