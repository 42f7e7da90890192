/*
 * Records attendance by class hour. The user picks a date, a class hour scheduled on that weekday,
 * a quimestre and a parcial, then taps a student to open AsistenciaPorHoraReg. A chosen date
 * (today at start, or one from the date picker) fills the hours spinner from horario_materia for
 * that weekday and keeps the hour codes in arrayRegistros. Choosing an hour looks up its code at
 * the same position and lists that hour's students. Tapping a student copies the selections into
 * GlobalVariable. spinnerHoras must be assigned before recHoras or llenarAlumnos run, so onCreate
 * looks up the spinners before calling them.
 */
package com.jalrovia.notesapp.asist.hora

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalrovia.notesapp.GlobalVariable
import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AsistenciaPorHora : AppCompatActivity() {


    var spinnerCurso:Spinner? = null
    var spinnerHoras:Spinner? = null
    var spinnerParcial:Spinner? = null
    var spinnerQuim:Spinner? = null

    /**
     * sqlHorario keeps the last query built by recHoras. fechaSeleccion keeps the last chosen date
     * as dd/MM/yyyy.
     */
    var sqlHorario = ""
    var fechaSeleccion = ""

    var cursoSeleccionado = ""
    var codigoGen:ArrayList<String> =  ArrayList(9)
    var nombreGen:ArrayList<String> =  ArrayList(9)
    var arrayRegistros: RegistroCombo = RegistroCombo(codigoGen, nombreGen)

    /**
     * This stays empty until an hour past position 0 is picked. A student tapped before then
     * passes an empty code.
     */
    var codigoHorario = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asistencia_por_hora)

        calendario()

        spinnerQuim = findViewById(R.id.spinQuimestreHoras)
        spinnerParcial = findViewById(R.id.spinParcialHoras)
        spinnerHoras = findViewById(R.id.spinHoras)

        val db = NotesDBOpenHelper(this, null)
        var lista: MutableList<String>? = db.combo("QUIMESTRE", "quimestre", "nombre", "")
        var adaptadorQuim = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista!!)
        adaptadorQuim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerQuim!!.adapter = adaptadorQuim

        lista = db.combo("PARCIAL", "parcial", "nombre", "")
        adaptadorQuim = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista)
        adaptadorQuim.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerParcial!!.adapter = adaptadorQuim

        // This installs the hours listener, then the student click handler, and only then loads
        // today's hours. As a result, the listener is already in place when iniciarFecha sets the
        // first hours adapter.
        llenarAlumnos(cursoSeleccionado)
        seleccionAlumno()
        iniciarFecha()
    }

    private fun calendario(){

        val hoy = findViewById<TextView>(R.id.editFechaHoras)

        // This format uses the default locale. iniciarFecha overwrites the text later in the same
        // onCreate.
        val df = SimpleDateFormat("dd/MM/yyyy")
        hoy.text = df.format(System.currentTimeMillis())
        // c is shared by the listener and the click handler, so the picker reopens on the last
        // chosen date.
        val c = Calendar.getInstance()

        val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, month)
            c.set(Calendar.DAY_OF_MONTH, day)


            val formato = SimpleDateFormat("dd/MM/yyyy", Locale.US)
            // 'E' with Locale.US gives the short English weekday, such as 'Wed'. diaNumero turns
            // that into 3 for buscarDiaSemana and for the schedule query.
            val formato1 = SimpleDateFormat("E", Locale.US)
            fechaSeleccion = formato.format(c.time)
            val dia1 = formato1.format(c.time)

            val db = NotesDBOpenHelper(this, null)
            var nombrDia = db.buscarDiaSemana(diaNumero(dia1))

            // This shows the date with the looked-up day name, as '05/03/2024 (name)'.
            // seleccionAlumno later copies the whole text as the date.
            hoy.text = formato.format(c.time) + " ($nombrDia)"

            recHoras(dia1)
        }
        hoy.setOnClickListener {
            DatePickerDialog(
                this,
                listener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }

    }

    fun iniciarFecha(){
        val formato = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val formato1 = SimpleDateFormat("E", Locale.US)
        val hoy = findViewById<TextView>(R.id.editFechaHoras)
        val c = Calendar.getInstance()
        // This follows the same steps as the picker path, but for the current date.
        fechaSeleccion = formato.format(c.time)
        val dia1 = formato1.format(c.time)
        val db = NotesDBOpenHelper(this, null)
        var nombrDia = db.buscarDiaSemana(diaNumero(dia1))

        hoy.text = formato.format(c.time) + " ($nombrDia)"

        recHoras(dia1)

    }

    fun recHoras(diaRecibido : String){

        // The day number is joined straight into the SQL. Each label looks like '08:00-08:45 - '
        // plus the first five characters of the course, '-', and the subject. Rows are ordered by
        // start hour, and _homa_codigo is the code kept for each row.
        sqlHorario = "SELECT (substr(hora_i,1,5)||'-'||substr(hora_f,1,5)||' - '||substr(curso.nombre,1,5)||'-'||vista_materia.nombre) as nombres, _homa_codigo\n" +
                " FROM horario_materia,\n" +
                "      hora_clase,\n" +
                "\t    vista_materia,\n" +
                "      curso \n" +
                "  WHERE  horario_materia._hora_codigo\t= hora_clase._hora_codigo    AND\n" +
                "       horario_materia._vima_codigo = vista_materia._vima_codigo  AND\n" +
                "        vista_materia.id_curso       = curso.id_curso              AND\n" +
                "        horario_materia._dia_codigo  = " + diaNumero(diaRecibido) + " \n" +
                " ORDER BY  hora_i"

        // Replacing arrayRegistros together with the adapter keeps the listener's codigo[position]
        // lookup aligned with the items now shown.
        arrayRegistros = NotesDBOpenHelper(this, null).comboSqlObj(" HORARIO ", sqlHorario)
        var lista: MutableList<String>? = arrayRegistros.nombre
        var adaptadorHora = ArrayAdapter(this, android.R.layout.simple_spinner_item, lista!!)
        adaptadorHora.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerHoras!!.adapter = adaptadorHora

    }

    // Maps the US-locale short weekday name to its day number (Monday = 1)
    fun diaNumero(diarecibido : String) : Int{
        when(diarecibido){
            "Mon" -> return 1
            "Tue" -> return 2
            "Wed" -> return 3
            "Thu" -> return 4
            "Fri" -> return 5
            "Sat" -> return 6
            "Sun" -> return 7
        }
        // This is reached for any text other than the seven US short names. The Locale.US 'E'
        // format used here yields one of those seven, so every date maps to 1 through 7.
        return 0
    }


    fun llenarAlumnos(cursoParam : String){
        spinnerHoras?.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position 0 is skipped, so the first spinner item never loads students. This also
                // ignores the automatic first selection after each new adapter.
                if(position > 0) {
                    val selectedItemId = arrayRegistros.codigo[position]
                    // The selected _homa_codigo, which is later copied to datosConsulta.curso.
                    codigoHorario = selectedItemId
                    llenarRegistros(codigoHorario)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    fun llenarRegistros(paramCurso : String){
        // This replaces the whole student list with the students for the chosen hour code.
        var arrayAlum : ArrayList<String> = NotesDBOpenHelper(this, null).alumnosCursoHoras(paramCurso)
        findViewById<ListView>(R.id.listviewAlumnoHora).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayAlum)

    }




    fun seleccionAlumno() {

        val lstAlumnos = findViewById<ListView>(R.id.listviewAlumnoHora)
        val spinQuim = findViewById<Spinner>(R.id.spinQuimestreHoras)
        val spinParcial = findViewById<Spinner>(R.id.spinParcialHoras)
        val fechaSpin = findViewById<TextView>(R.id.editFechaHoras)

        lstAlumnos.setOnItemClickListener { parent, view, position, idElement ->
            var text = parent.getItemAtPosition(position) as String
            // This text is the placeholder row, so tapping it does nothing.
            if (text != "NO EXISTEN REGISTROS") {

                val intent =
                    Intent(applicationContext, AsistenciaPorHoraReg::class.java)
                startActivity(intent)

                // These writes follow startActivity. quimestre and parcial take the spinner
                // labels, curso takes the hour code, and fecha takes the shown text including the
                // bracketed day name.
                GlobalVariable.nomAlumno = text
                GlobalVariable.datosConsulta.nombreAlumno = text
                GlobalVariable.datosConsulta.quimestre = spinQuim.selectedItem.toString()
                GlobalVariable.datosConsulta.parcial = spinParcial.selectedItem.toString()
                GlobalVariable.datosConsulta.curso = codigoHorario
                GlobalVariable.datosConsulta.fecha = fechaSpin.text.toString()


            }

        }

    }


}
