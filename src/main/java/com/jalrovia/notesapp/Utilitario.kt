/*
 * Small UI helpers: a centred long toast, an alert dialog whose only button is OK, and a ListView
 * that opens the chosen activity when an item is tapped.
 */
package com.jalrovia.notesapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast

class Utilitario {

    @SuppressLint("ResourceAsColor")
    fun MiToast( contexto: Context, mensaje: String) {
        val tvm = Toast.makeText(contexto, mensaje, Toast.LENGTH_LONG)
        // The toast is centred on screen with no x or y offset.
        tvm.setGravity(Gravity.CENTER, 0, 0)
        tvm.show()
    }


    fun messagebox(context: Activity, titulo :String, mensaje: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(titulo)
        builder.setMessage(mensaje)
        builder.setPositiveButton("OK") { dialog, which -> // Do nothing but close the dialog
        }
        builder.show()
    }

    /**
     * Lists the names of pantallas in lista; a tap opens that screen.
     */
    fun listaPantallas(context: Activity, lista: ListView, pantallas: List<Pair<String, Class<out Activity>>>) {
        // The adapter is built from the same list in the same order, so a tapped position indexes
        // the matching pair in pantallas; the activity is started through the given context.
        lista.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, pantallas.map { it.first })
        lista.setOnItemClickListener { _, _, position, _ ->
            context.startActivity(Intent(context.applicationContext, pantallas[position].second))
        }
    }
}
