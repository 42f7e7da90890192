/*
 * Main menu screen. When created, it starts the Mobile Ads SDK and fills the action bar from the
 * menu_principal resource. Each of the seven menu items becomes an explicit Intent that opens its
 * screen on top of this one. Item ids it does not recognise fall through to the superclass
 * handler.
 */
package com.jalrovia.notesapp

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds
import com.jalrovia.notesapp.ReporteHoras.RepMainHoras
import com.jalrovia.notesapp.asist.hora.AsistenciaPorHora
import com.jalrovia.notesapp.proceso.Carga
import com.jalrovia.notesapp.proceso.CargaHoras
import com.jalrovia.notesapp.reporte.ReportesDiarios
import com.jalrovia.notesapp.version.informacion

class MenuPrincipal : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_principal)

        // The completion callback is empty, so nothing waits for the SDK to finish initialising
        // before the menu can be used.
        MobileAds.initialize(this) {}
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        //Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_principal, menu)
        // Returning true lets the inflated menu be displayed.
        return true
    }

    /**
     * Each matched item starts its activity and returns true to mark the click as handled; this
     * activity stays on the back stack, so Back returns to the menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.

        when (item.itemId) {
            R.id.mAsistDiaria ->
            {
                // The intent is built with applicationContext but launched through this activity's
                // startActivity, so the new screen joins the current task.
                val intent = Intent(
                    applicationContext,
                    AsistenciaDiaria::class.java
                )
                startActivity(intent)
                return true

            }
            R.id.mAsistenciaHoras ->
            {
                val intent = Intent(applicationContext, AsistenciaPorHora::class.java)
                startActivity(intent)
                return true
            }

            R.id.mInfrmacion ->
            {
                val intent = Intent(applicationContext, informacion::class.java)
                startActivity(intent)
                return true
            }


            R.id.mProcesosDiarios ->
            {
                val intent = Intent(applicationContext, Carga::class.java)
                startActivity(intent)
                return true
            }

            R.id.mProcesosHoras ->
            {
                val intent = Intent(applicationContext, CargaHoras::class.java)
                startActivity(intent)
                return true
            }

            R.id.mRepAsisDiaria ->
            {
                val intent = Intent(applicationContext, ReportesDiarios::class.java)
                startActivity(intent)
                return true
            }

            R.id.mRepAsistHoras ->
            {
                val intent = Intent(applicationContext,RepMainHoras::class.java)
                startActivity(intent)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
