/*
 * Builds a per-student report of hourly attendance from the local database and shows it as HTML in
 * a WebView. The quimestre, parcial and course spinners are filled once on creation. Choosing a
 * course reloads the student spinner, and choosing a student runs tabla. Each RegistroCombo keeps
 * display names and ids in parallel lists that are read by the same position. Quimestre and
 * parcial ids are read from their spinners only when tabla runs, so changing just those two does
 * not redraw the table.
 */
package com.jalrovia.notesapp.ReporteHoras

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.jalrovia.notesapp.NotesDBOpenHelper
import com.jalrovia.notesapp.R
import com.jalrovia.notesapp.asist.hora.RegistroCombo

class RepAlumnoHoras : AppCompatActivity() {


    /**
     * Empty seed lists; the capacity of 9 is only preallocation. All four RegistroCombo fields
     * below share these lists until IniciarCombos and recAlumno assign query results.
     */
    var codigoGen = ArrayList<String>(9)
    var nombreGen = ArrayList<String>(9)
    var arrayQuimestreH = RegistroCombo(codigoGen, nombreGen)
    var arrayParcialH = RegistroCombo(codigoGen, nombreGen)
    var arrayCursoH = RegistroCombo(codigoGen, nombreGen)
    var arrayAlumnoH = RegistroCombo(codigoGen, nombreGen)
    /**
     * Id of the selected course as text. The course listener stores it and tabla pastes it into
     * its SQL; it stays "0" until a course is chosen.
     */
    var codCurso = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rep_alumno_horas)

        // Adapters are filled before the listeners are attached. The course listener reads
        // arrayCursoH.codigo by position, so that list must already be loaded when the first
        // selection fires.
        IniciarCombos()
        cursoClick()
        AlumnoClick()
    }

    /**
     * Every query selects the name first and the id second. The spinner shows nombre, while the
     * listeners and tabla look up codigo at the selected index, so both lists must keep the same
     * order and length.
     */
    fun IniciarCombos(){

        var spiQuimestre = findViewById<Spinner>(R.id.spinQuimAlHoras)
        val mContext = this
        val databaseHandler = NotesDBOpenHelper(mContext, null)

        this.arrayQuimestreH =
            databaseHandler.comboSqlObj(" QUIMESTRE ", " select  nombre, id_quimestre from quimestre order by id_quimestre")
        var lstTipoQuim = this.arrayQuimestreH.nombre
        var adapter =
            ArrayAdapter(mContext, android.R.layout.simple_spinner_item, lstTipoQuim!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spiQuimestre!!.adapter = adapter

        var spiParcial = findViewById<Spinner>(R.id.spinParcialAlHoras)
        this.arrayParcialH =
            databaseHandler.comboSqlObj( " PARCIAL ",  " select nombre, id_parcial from parcial")
        var lstTipoParcial = this.arrayParcialH.nombre
        var adapter2 =
            ArrayAdapter(mContext, android.R.layout.simple_spinner_item, lstTipoParcial!!)
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spiParcial!!.adapter = adapter2


        var spiCurso = findViewById<Spinner>(R.id.spinCursoAlHoras)
        // Only courses linked to a timetable row through horario_materia, hora_clase and
        // vista_materia appear. DISTINCT collapses a course with many slots into one entry, and
        // the list is sorted by name.
        this.arrayCursoH = databaseHandler.comboSqlObj(" CURSO ", "SELECT distinct curso.nombre , curso.id_curso  FROM horario_materia,\n" +
                "      hora_clase,\n" +
                "\t    vista_materia,\n" +
                "      curso \n" +
                "  WHERE  horario_materia._hora_codigo\t= hora_clase._hora_codigo    AND\n" +
                "       horario_materia._vima_codigo = vista_materia._vima_codigo  AND\n" +
                "        vista_materia.id_curso       = curso.id_curso              \n" +
                "  ORDER BY  curso.nombre")
        var lstTipoCurso = arrayCursoH.nombre
        var adapter3 = ArrayAdapter(mContext, android.R.layout.simple_spinner_item, lstTipoCurso!!)
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spiCurso!!.adapter = adapter3


    }

    fun cursoClick(){


        var spiCurso = findViewById<Spinner>(R.id.spinCursoAlHoras)

        val mContext = this
        val databaseHandler = NotesDBOpenHelper(mContext, null)
        spiCurso?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                // pos indexes the course list loaded in IniciarCombos. The id is saved in codCurso
                // for tabla before the student list is rebuilt.
                var codigo = arrayCursoH.codigo[pos]
                codCurso = codigo
                recAlumno(codigo)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    fun recAlumno(param: String){
        var spiAlumno = findViewById<Spinner>(R.id.spinAlumnoAlHoras)
        // param goes into the WHERE clause unquoted, as the course id taken from
        // arrayCursoH.codigo.
        val sql = " select  nombre, _id_alumno from alumno  where id_curso = " +  param + " "
        var mContext = this@RepAlumnoHoras
        val databaseHandler = NotesDBOpenHelper(mContext, null)
        // arrayAlumnoH is replaced before the adapter changes, so the student listener reads ids
        // from the list that matches the names now shown.
        this.arrayAlumnoH = databaseHandler.comboSqlObj( " ALUMNO ",  sql)
        var lstAlumno = this.arrayAlumnoH.nombre
        var adapter =  ArrayAdapter(mContext, android.R.layout.simple_spinner_item, lstAlumno!!)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Setting a new non-empty adapter makes the spinner report its first item again, so the
        // student listener rebuilds the table for the first student of the new course.
        spiAlumno!!.adapter = adapter


    }


    /**
     * Loads every hourly absence of one student for the current course, quimestre and parcial.
     * alumno is the student id, and nombreAlumno is the name used in the page title.
     */
    private fun tabla(alumno: String, nombreAlumno: String){

        val databaseHelper = NotesDBOpenHelper(this, null)
        val arraySub : MutableList<String> = ArrayList()
        val webView = findViewById<WebView>(R.id.wvDatosAlumno)

        // Column headers for sqlTablaGrupo, matching the first two SELECT columns.
        arraySub.add("MATERIA HORA")
        arraySub.add("TIPO")

        var spiQuimestre = findViewById<Spinner>(R.id.spinQuimAlHoras)
        var spiParcial = findViewById<Spinner>(R.id.spinParcialAlHoras)
        var spiCurso = findViewById<Spinner>(R.id.spinCursoAlHoras)

        var posQuim: Int? = null
        if(spiQuimestre != null) posQuim = spiQuimestre.selectedItemPosition

        var posParcial: Int? = null
        if(spiParcial != null) posParcial = spiParcial.selectedItemPosition


        Toast.makeText(applicationContext, "Quimestre Pos=" + posQuim.toString() + " -- " + posParcial, Toast.LENGTH_SHORT).show()


        // The first column joins the date with the first five characters of the start and end
        // times. For example, hora_i "07:30:00" and hora_f "08:15:00" give "<fecha> / 07:30 -
        // 08:15". The quimestre and parcial ids are looked up at the spinners' selected positions.
        var sql =  " SELECT fecha_asistencia||' / '||substr(hora_i,1,5)||' - '||substr(hora_f,1,5) as materia," +
               "         tipo_falta.nombre as tipoFalta," +
               "         vista_materia.nombre as nombre, vista_materia.nombre as materia, fecha_asistencia " +
               " FROM horario_materia," +
                "      hora_clase," +
                "\t    vista_materia," +
                "      asistencia_hora_det, " +
                "      curso, " +
                "       alumno, " +
                "       tipo_falta" +
                " WHERE  horario_materia._hora_codigo\t  = hora_clase._hora_codigo       AND" +
                "       horario_materia._vima_codigo     = vista_materia._vima_codigo    AND" +
                "        vista_materia.id_curso           = curso.id_curso                AND" +
                "        asistencia_hora_det._homa_codigo = horario_materia._homa_codigo  AND " +
                "         asistencia_hora_det._alum_codigo = alumno._id_alumno             AND " +
                "           asistencia_hora_det._tiah_codigo = tipo_falta._id                AND " +
                "           asistencia_hora_det._alum_codigo   = " + alumno +
                "                     AND " +
                "            asistencia_hora_det._id_curso    = " + codCurso +
                "                     AND " +
                "            asistencia_hora_det.id_quimestre  = ${arrayQuimestreH.codigo[posQuim!!]}" +
                "                     AND " +
                "            asistencia_hora_det.id_parcial    = ${arrayParcialH.codigo[posParcial!!]}" +
                "                          ORDER BY  nombre"

        // The page title is the student's name, a line break and the course spinner's selected
        // item. "nombre" names the subject column from the SELECT.
        webView.loadData(databaseHelper.sqlTablaGrupo(sql, nombreAlumno + "<br>" + spiCurso.selectedItem,arraySub, "nombre"), "text/html", "UTF-8")




    }

    /**
     * The shown name comes from the adapter item, and the id comes from arrayAlumnoH.codigo at the
     * same position; both are handed to tabla.
     */
    fun AlumnoClick(){

        var spiCurso = findViewById<Spinner>(R.id.spinCursoAlHoras)
        var spiAlumno = findViewById<Spinner>(R.id.spinAlumnoAlHoras)
        val mContext = this
        val databaseHandler = NotesDBOpenHelper(mContext, null)
        spiAlumno?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                var nombreAlumno = parent.getItemAtPosition(pos).toString()
                var codigo = arrayAlumnoH.codigo[pos]
                tabla(codigo, nombreAlumno)

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }


    }


}
