package app.analytics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.thinkup.brametia.free.R;

/**
 * Draws the score track one straight segment at a time. Each finished segment adds one to
 * movesDone, and the game is won at 30 or 40.
 */
public class CribbageBoardView extends View{
    public int halfHeight; //Mitad del alto disponible
    public int margin;
    public int leftX; //Coordenada x del punto inicial del tablero izquierdo
    public int rightX; //Coordenada x del punto inicial del tablero derecho
    public int topOffset; //Desplazamiento del punto
    public int trackLength; //Longitud del lado
    public int segmentWidth; //Ancho del cuadrilatero
    public int rowSpacing; //Separacion entre puntos
    public Point points[]; //Arreglo donde estaran los puntos, facilitara su uso
    public int stepsRemaining = 0, stepSize, progress = 0, movesDone;
    public Paint paint;
    public Handler handler;
    public float startX, startY, endX, endY;
    public Path path = new Path();
    public int phase; //Tramo que se esta dibujando (1: derecha, 2: abajo, 3: izquierda, 4: arriba, 5: diagonal)
    public int position = 1; //Su siguiente destino (al arrancar el juego el primer destino debe ser el primer punto)
    public boolean isScoreForty; //Para indicar si jugará partidas de 30 u 40 puntos

    public CribbageBoardView(Context context) {

        super(context);

        handler = new Handler();
        points = new Point [8];

        phase = 1;


        paint = new Paint();
        paint.setColor(Color.BLACK);

        paint.setStrokeWidth(getResources().getInteger(R.integer.grosor));
        paint.setStyle(Paint.Style.STROKE);

        // A missing "Puntos" value reads as 0, which selects 30-point mode.
        isScoreForty = (getContext().getSharedPreferences("DatosOpciones",Context.MODE_PRIVATE)).getInt("Puntos", 0) == 40;
    }

    /**
     * Winning means exactly 30 finished segments, or 40 in forty-point mode.
     */
    public static boolean isWinningMove(CribbageBoardView view) {
        return (view.isScoreForty && view.movesDone == 40) || (!view.isScoreForty && view.movesDone == 30);
    }
    
    /**
     * Needs the view laid out, since everything scales from getHeight(). Height 800 and width 1000
     * give halfHeight 400, margin 20, trackLength 140, segmentWidth 200, rowSpacing 160, stepSize
     * 23 and x 320.
     */
    public void setearTamaño(boolean rightSide) {
        halfHeight = getHeight()/2; //Mitad del alto disponible
        int x = getWidth(); //Ancho disponible
        margin = percentOf(5, halfHeight);
        trackLength = percentOf(35, halfHeight);//Longitud de los lados: 35%
        int resto = percentOf(10, halfHeight);//Para ir calculando porcentaje
        topOffset = margin;
        segmentWidth = trackLength + (int)(resto * 1.5); //Ancho del cuadrilatero
        rowSpacing = topOffset + trackLength;
        stepSize = percentOf(5.65F, halfHeight);

        x = (x - halfHeight)/2 + margin; //(Anchodisponible - mitad del alto)/2 + margen

        if(rightSide){
            rightX = x;
        }
        else{ leftX = x; }

        // Each call overwrites all eight points for the chosen side, so the array always holds the
        // last side measured. In the example these are (320,20), (520,20), (320,180), (520,180),
        // (320,420), (520,420), (320,580) and (520,580).
        points[0] = (rightSide) ? new Point(rightX, margin) : new Point(leftX, margin); //Punto inicial, y=margen
        points[1] = new Point(points[0].x + segmentWidth, points[0].y); //Punto derecho, x=x de inicial + ancho, y=mismo y que inicial
        points[2] = new Point(points[0].x, points[1].y +rowSpacing); //Punto inferior, x=mismo x que inicial, y=derecho+longitud+desplazamiento
        points[3] = new Point(points[2].x+segmentWidth, points[2].y);//Punto siguiente, x=x de inferior + ancho, y=mismo que inferior
        points[4] = new Point(points[0].x, halfHeight+topOffset); //Punto de la mitad inferior, x=x de inicial, y=mitad del alto+desplazamiento
        points[5] = new Point(points[4].x+segmentWidth, points[4].y);//Punto siguiente, x=x del anterior + ancho, y=mismo que el anterior
        points[6] = new Point(points[0].x, points[5].y + rowSpacing); //Punto izquierdo, x=x de inicial, y=y del anterior + separacion
        points[7] = new Point(points[6].x+segmentWidth, points[6].y);//Punto siguiente, x=x del anterior + ancho, y=y de izquierdo

        setSegment(points[0].x,points[0].x,points[0].y,points[0].y);
    }

    //Convierte el porcentaje en su valor entero
    public final int percentOf(float percent, int refNumber){
        // Multiplies in float before rounding, so 5.65% of 400 gives 22.6 and rounds to 23.
        return Math.round(refNumber * percent/100);
    }

    public final void scheduleNextFrame() {
        Animator animator = new Animator(this);
        // Posts only while the current segment still has room to grow.
        if (progress < trackLength) {
            handler.postDelayed(animator, 5);
        }
    }

    /**
     * Phases cycle 1 to 5 and then back to 1. Phases 2 to 5 start their segment where the previous
     * one ended.
     */
    public static void advanceMarker(CribbageBoardView view) {
        if (view.phase != 5) {
            view.phase++;
        } else {
            view.phase = 1;
        }

        switch (view.phase){
            case 1:
                view.position += 1; //Siguiente objetivo

                // In 30-point mode, position 4 skips to 5 and starts at points[4], and position 8
                // leaves the segment unchanged.
                if (view.isScoreForty || (view.position != 4 && view.position != 8)) {
                    view.setSegment(view.points[view.position-1].x, view.points[view.position-1].x, view.points[view.position-1].y, view.points[view.position - 1].y);

                } else if (view.position == 4) {
                    view.position += 1; //Salteamos el inicio del cuadrilatero
                    view.setSegment(view.points[4].x, view.points[4].x, view.points[4].y, view.points[4].y);
                }
                break;
            case 2:
                view.setSegment(view.endX, view.endX, view.startY, view.endY);
                break;
            case 3:
                view.setSegment(view.startX, view.endX, view.endY, view.endY);
                break;
            case 4:
            case 5:
                view.setSegment(view.endX, view.endX, view.endY, view.endY);
                break;
            default:
                break;
        }

    }

    public static class Animator implements Runnable {
        public final CribbageBoardView view;

        public Animator(CribbageBoardView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // The end point moves only while progress stays within trackLength. With 140 and 23
            // that is six steps, so the segment is 138 px long.
            view.progress += view.stepSize;

            if (view.progress <= view.trackLength) {
                view.invalidate();
                switch (view.phase) {
                    case 1:
                        view.endX += view.stepSize;
                        break;
                    case 2:
                        view.endY += view.stepSize;
                        break;
                    case 3:
                        view.endX -= view.stepSize;
                        break;
                    case 4:
                        view.endY -= view.stepSize;
                        break;
                    case 5:
                        view.endX += view.stepSize;
                        view.endY += view.stepSize;
                        break;
                    default:
                        break;
                }

                view.handler.postDelayed(this, 5);
            } else {
                // Steps back the overshooting tick before counting the segment as finished.
                view.progress -= view.stepSize;
                view.stepsRemaining -= 1;
                view.movesDone += 1;
                if (view.stepsRemaining != 0 && !isWinningMove(view)) {
                    advanceMarker(view);
                    view.progress = 0;
                    // A 30-point run stops scheduling at position 8, while a 40-point run
                    // continues through it.
                    if (!view.isScoreForty && view.position < 8) {
                        view.scheduleNextFrame();
                    } else {
                        if(view.isScoreForty && view.position <= 8){
                            view.scheduleNextFrame();
                        }
                    }
                } else {
                    view.progress = 0;
                    if (view.position <= 8 && !isWinningMove(view)) {
                        advanceMarker(view);
                    }
                }
            }
        }
    }

    /**
     * speed is the number of segments to draw in this run, at one tick every 5 ms.
     */
    public void startAnimation(int speed) {
        stepsRemaining = speed;
        Animator animator = new Animator(this);
        if (progress < trackLength){
            handler.postDelayed(animator, 5);}
    }

    //Fija los extremos del trazo
    public void setSegment(float newStartX, float newEndX, float newStartY, float newEndY) {
        startX = newStartX;
        endX = newEndX;
        startY = newStartY;
        endY = newEndY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // path is never reset, so every earlier segment stays drawn.
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        canvas.drawPath(path, paint);
    }

}
