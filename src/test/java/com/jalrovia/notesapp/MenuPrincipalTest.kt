/*
 * Checks that every action-bar item of MenuPrincipal starts its own screen, and that the
 * information screen loads a page containing its version text.
 */
package com.jalrovia.notesapp

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.jalrovia.notesapp.ReporteHoras.RepMainHoras
import com.jalrovia.notesapp.asist.hora.AsistenciaPorHora
import com.jalrovia.notesapp.proceso.Carga
import com.jalrovia.notesapp.proceso.CargaHoras
import com.jalrovia.notesapp.reporte.ReportesDiarios
import com.jalrovia.notesapp.version.informacion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuPrincipalTest : ConServidor() {
    @Test
    fun cadaOpcionDelMenuAbreSuPantalla() {
        val menu = abrir(MenuPrincipal::class.java)
        idle()
        // The options sit in the action bar's Toolbar menu, read after the looper has run so that
        // the menu is already built.
        val opciones = menu.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        val pantallas = linkedMapOf(
            R.id.mAsistDiaria to AsistenciaDiaria::class.java,
            R.id.mAsistenciaHoras to AsistenciaPorHora::class.java,
            R.id.mProcesosDiarios to Carga::class.java,
            R.id.mProcesosHoras to CargaHoras::class.java,
            R.id.mRepAsisDiaria to ReportesDiarios::class.java,
            R.id.mRepAsistHoras to RepMainHoras::class.java,
            R.id.mInfrmacion to informacion::class.java)
        // Comparing the sizes ensures every menu item is covered by the map below.
        assertEquals(pantallas.size, opciones.size())
        for ((id, pantalla) in pantallas) {
            // performIdentifierAction returns true only if the item was handled, and siguiente
            // then checks which class was started.
            assertTrue(opciones.performIdentifierAction(id, 0))
            siguiente(menu, pantalla)
        }
    }

    @Test
    fun informacionMuestraSuPagina() {
        val web = abrir(informacion::class.java).findViewById<WebView>(R.id.wvInformacion)
        assertTrue(shadowOf(web).lastLoadData.data.contains("NOTES V2 1.0"))
    }
}
