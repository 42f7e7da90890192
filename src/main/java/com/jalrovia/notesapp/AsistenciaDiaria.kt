/*
 * Lets the user pick a trimester, a course and a date, lists the students of the chosen course,
 * and opens the attendance editor for a tapped student. onCreate fills both spinners from
 * NotesDBOpenHelper, shows today's date and a first list, then wires the course spinner and the
 * list. A student tap copies the trimester, course, date and student name into the shared
 * GlobalVariable.datosConsulta, which AsistenciaDiariaReg reads instead of Intent extras. The
 * options menu opens two attendance report screens.
 */
package com.jalrovia.notesapp

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.reporte.RepAsisAlumno
import com.jalrovia.notesapp.reporte.RepAsisGrupoCursoFecha
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AsistenciaDiaria : AppCompatActivity() {
    var spinnerQuim: Spinner? = null
    var spinnerCurso: Spinner? = null
    var spinnerParcial: Spinner? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asistencia_diaria)
        spinnerQuim = findViewById(R.id.spinQuimestre)
        spinnerCurso = findViewById(R.id.spinCurso)
        /* cargar trimestre  */
        val db = NotesDBOpenHelper(this, null)
        var fields1 = db.combo("TRIMESTRE", "quimestre", "nombre", "")
        val adapter1 = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, fields1
        )
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerQuim!!.adapter = adapter1
        /* cargar curso  */
        var fields2 = db.comboFiltro("CURSO", "curso", "nombre", " WHERE  horario = 1", " orden ")
        val adapter2 = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, fields2
        )
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerCurso!!.adapter = adapter2
        // inicia calendario
        calendario()

        // carga lista de alumnos
        listaAlumnos("")

        // al cambiar de curso recarga la lista de alumnos
        llenarAlumnos("")

        // seleccion del alumno
        seleccionAlumno()

    }

    /**
     * Shows today's date and lets a tap on it open a picker. The chosen date goes back into the
     * same text view, which seleccionAlumno later reads as the attendance date.
     */
    fun calendario() {
        val textView: TextView = findViewById(R.id.textViewFecha)
        // Same dd/MM/yyyy pattern and Locale.US as the picker writes.
        textView.setText(
            SimpleDateFormat(
                "dd/MM/yyyy", Locale.US
            ).format(System.currentTimeMillis())
        )
        val cal = Calendar.getInstance()
        // DatePickerDialog reports the month zero-based, as Calendar stores it, so it is set
        // without adjustment; month index 2 prints as "03" under the MM pattern.
        val date = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            val myFormat = "dd/MM/yyyy"
            val sdf = SimpleDateFormat(myFormat, Locale.US)
            textView.text = sdf.format(cal.time)
        }
        // cal starts at the current time and keeps each pick, so the picker first opens on today
        // and afterwards on the last chosen date.
        textView.setOnClickListener {
            val year = cal[Calendar.YEAR]
            val month = cal[Calendar.MONTH]
            val day = cal[Calendar.DAY_OF_MONTH]
            val datePickerDialog = DatePickerDialog(this, date, year, month, day)
            datePickerDialog.show()
        }
    }

    /**
     * Replaces the list adapter with whatever alumnosCurso returns for the given course name;
     * onCreate calls it with an empty name before any course listener is set.
     */
    fun listaAlumnos(paramCurso: String) {
        val db = NotesDBOpenHelper(this, null)
        val alumnos = db.alumnosCurso(paramCurso)
        val lv:ListView = findViewById(R.id.listViewAlumnos)
        val arrayAdapter:ArrayAdapter<*>
        arrayAdapter = ArrayAdapter(this,android.R.layout.simple_list_item_1,alumnos)
        lv.adapter = arrayAdapter
    }

    /**
     * Installs the course listener, so each spinner selection reloads the list using that item's
     * display text as the course name.
     */
    fun llenarAlumnos(cursoParam: String){
        spinnerCurso?.onItemSelectedListener   = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>,
                arg1: View?,
                arg2: Int,
                arg3: Long
            ) {
                // selected item
                val selectedCurso = arg0.getItemAtPosition(arg2).toString()
                listaAlumnos(selectedCurso)
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }
        }
    }

    fun seleccionAlumno(){
        val lvAlum:ListView = findViewById(R.id.listViewAlumnos)
        val spiQuim:Spinner = findViewById(R.id.spinQuimestre)
        val spiCurso:Spinner = findViewById(R.id.spinCurso)
        val textFecha:TextView = findViewById(R.id.textViewFecha)
        // A tap on an item reading "NO EXISTEN REGISTROS" does nothing. Any other tap needs a
        // trimester chosen; otherwise a message box appears and nothing is stored.
        lvAlum.setOnItemClickListener  { parent, view, position, id ->
            var utilitario = Utilitario()
            val selectedItem = parent.getItemAtPosition(position) as String
            val selectedIdx = parent.getItemIdAtPosition(position)
            if(selectedItem != "NO EXISTEN REGISTROS" ) {
                if(spiQuim.selectedItem.toString() != "SELECCIONE TRIMESTRE") {
                    // startActivity returns before the new screen is created, so the datosConsulta
                    // fields set just after it are in place when AsistenciaDiariaReg reads them in
                    // its onCreate.
                    startActivity(Intent(applicationContext, AsistenciaDiariaReg::class.java))
                    GlobalVariable.nomAlumno = selectedItem
                    val datosCon = GlobalVariable.datosConsulta
                    datosCon.nombreAlumno = selectedItem
                    datosCon.quimestre = spiQuim.selectedItem.toString()
                    // The parcial is fixed here; grabarTransaccion maps only this text to 1.
                    datosCon.parcial = "PRIMER PARCIAL"
                    datosCon.curso = spiCurso.selectedItem.toString()
                    datosCon.fecha = textFecha.text.toString()
                } else {
                    utilitario.messagebox(this, "ERROR", "Debe seleccionar un TRIMESTRE")
                }
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_rep_ing_dias, menu)
        return true
    }

    /**
     * Each report item starts its screen and returns true to mark the item handled, and any other
     * item is passed to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.item_rep_alumno_dias  -> {
                startActivity(Intent(applicationContext, RepAsisAlumno::class.java));
                true
            }
            R.id.item_rep_fecha_dias -> {
                startActivity(Intent(applicationContext, RepAsisGrupoCursoFecha::class.java));
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
